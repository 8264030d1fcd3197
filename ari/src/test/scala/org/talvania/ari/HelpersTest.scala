package org.talvania.ari

import org.talvania.common.{ GitVersion, Version }

import org.junit.Assert._
import org.junit.Test
import spray.json._

class HelpersTest {
  @Test def infoHelperReadsNameAndVersion(): Unit = {
    val info = """{"name": "s", "gitVersion": "abc", "artifactVersion": "1.0", "gitDate": "42", "cacheKey": 7}"""
      .parseJson.asJsObject
    assertEquals("s", InfoHelper.extractName(info))
    assertEquals(Version(GitVersion("abc", 42L, None), "1.0", None), InfoHelper.extractVersion(info))
    for (missing <- Seq("gitVersion", "artifactVersion", "name")) {
      try {
        InfoHelper.extractName(JsObject(info.fields - missing))
        InfoHelper.extractVersion(JsObject(info.fields - missing))
        fail(s"read a version without $missing")
      } catch { case e: IllegalStateException => assertTrue(e.getMessage.contains(missing)) }
    }
  }

  case class Query(text: String, focus: String)

  @Test def pageHelperBuildsPagesAndForms(): Unit = {
    val page = PageHelper.pageShell("Title")(<p>body</p>)
    assertEquals(Seq("Title", "Title"), (page \\ "title" ++ page \\ "h1").map(_.text))
    assertEquals("body", (page \\ "p").text)
    val form = PageHelper.formFor(classOf[Query], action = "ask")
    assertEquals(Seq("POST", "ask"), Seq(form \@ "method", form \@ "action"))
    assertEquals(Seq("text", "focus", ""), (form \\ "input").map(_ \@ "name"))
    val lists = PageHelper.formFor(Seq("text"), Seq("isMultipleChoice"), "GET", "ask")
    assertEquals(Seq("text", "checkbox", "submit"), (lists \\ "input").map(_ \@ "type"))
    val tooltips = PageHelper.formWithTooltips(Seq("text"), Seq("flag"), "GET", "ask", Map("flag" -> "tip"))
    assertEquals(Seq("", "tip"), (tooltips \\ "label").map(_ \@ "title"))
  }

  @Test def threadFactoryNamesThreads(): Unit = {
    val factory = new NamedThreadFactory("pool", createDaemons = true)
    val threads = Seq.fill(2)(factory.newThread(new Runnable { def run(): Unit = () }))
    assertEquals(Seq("pool-thread-1", "pool-thread-2"), threads.map(_.getName))
    assertTrue(threads.forall(_.isDaemon))
    assertFalse(new NamedThreadFactory("p", createDaemons = false).newThread(threads.head).isDaemon)
  }
}
