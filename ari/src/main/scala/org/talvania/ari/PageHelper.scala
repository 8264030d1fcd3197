package org.talvania.ari

import scala.xml.NodeSeq

object PageHelper {

  def pageShell(title: String)(body: NodeSeq): NodeSeq =
    <html>
      <head>
        <title>{ title }</title>
        <link href="http://fonts.googleapis.com/css?family=Open+Sans:400,700" rel="stylesheet"/>
        <style type="text/css">{
          """
          html, body {
            font-family: 'Open Sans', sans-serif;
            padding: 0;
            margin: 0;
            font-size: 1rem;
            background: #fff;
          }

          body {
            padding: 40px;
          }

          h1 {
            font-size: 1.5rem;
            margin: 0 0 20px;
          }

          p {
            margin: 20px 0;
          }

          .button {
            border: none;
            background: #72b972;
            padding: 10px 40px;
            cursor: pointer;
            font-size: 1rem;
            color: #fff;
            max-width: 400px;
            transition: opacity 150ms linear;
          }

          .button:hover {
            opacity: 0.6;
          }

          input,
          label {
            display: block;
          }

          label.checkbox-label {
            display: inline-block;
          }

          input[type=text] {
            padding: 10px;
            box-shadow: inset 1px 1px 4px 0 #e1e1e1;
            border: 1px solid #e1e1e1;
            width: 100%;
            font-size: 1rem;
          }

          input[type=checkbox] {
            display: inline-block;
          }

          label {
            font-weight: 700;
            font-size: 0.75rem;
            text-transform: uppercase;
          }
        """
        }</style>
      </head>
      <body>
        <h1>{ title }</h1>
        { body }
      </body>
    </html>

  def formFor[T](clazz: Class[T], method: String = "POST", action: String): NodeSeq = {
    def fields = clazz.getDeclaredFields.map(_.getName).filter(!_.contains('$')).toSeq
    formFor(fields, Seq.empty, method, action)
  }

  def formFor[T](
    textFields: Seq[String],
    booleanFields: Seq[String],
    method: String,
    action: String
  ): NodeSeq =
    <form method={ method } action={ action } autocomplete="on">
      {
        textFields map { f =>
          <p>
            <label>{ f }:</label>
            <input type="text" id={ f } name={ f} rows="4"/>
          </p>
        }
      }
      {
        booleanFields map { f =>
          <p>
            <label class="checkbox-label">{ f }:</label>
            <input type="checkbox" id={ f } name={ f }/>
          </p>
        }
      }
      <input type="submit" class="button" value="Ask"/>
    </form>

  def formWithTooltips(
    textFields: Seq[String],
    booleanFields: Seq[String],
    method: String,
    action: String,
    tooltips: Map[String, String]
  ): NodeSeq = {
    val textFieldsWithTooltips = textFields.map { f => (f, tooltips.getOrElse(f, "")) }
    val boolFieldsWithTooltips = booleanFields.map { f => (f, tooltips.getOrElse(f, "")) }
    <form method={ method } action={ action } autocomplete="on">
      {textFieldsWithTooltips map { case (f, tooltip) =>
          <p>
            <label title={ tooltip }>{ f }:</label>
            <input type="text" id={ f } name={ f} rows="4"/>
          </p>
        }
      }
      {
        boolFieldsWithTooltips map { case (f, tooltip) =>
          <p>
            <label class="checkbox-label" title={ tooltip }>{ f }:</label>
            <input type="checkbox" id={ f } name={ f }/>
          </p>
        }
      }
      <input type="submit" class="button" value="Ask"/>
    </form>
  }

}
