/*
 * Tests CategoricalLists on two categories, solids and gases. The test writes them as a JSON file
 * in a temporary datastore directory and points the datastore.root system property at it before
 * loading them through categoriesFromDatastore. It covers exact lookup of categories and items,
 * and inexact lookup through EntailmentService word overlap, with match thresholds of 0.5 for
 * categories and 0.6 for items. The last test checks that an Entailer over tagged tokens can
 * delegate to that service.
 */
package org.talvania.ari.solvers

import org.talvania.ari.solvers.entailment.{ Entailer, EntailmentService }
import org.talvania.entailment.interface.Entailment
import org.talvania.nlpstack.core.PostaggedToken

import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test

import java.nio.file.Files

class CategoricalListsTest {
  val categories = {
    val root = Files.createTempDirectory("datastore")
    // The file is laid out where the loader finds it for group lists, name categories and version
    // 2.
    val file = Files.createDirectories(root.resolve("private/lists")).resolve("categories-v2")
    Files.write(file, """[{"name": "solids", "phrases": ["solid", "hard material"], "items": ["iron", "Ice"]},
      {"name": "gases", "phrases": ["gas"], "items": ["air", "steam"]}]""".getBytes("UTF-8"))
    System.setProperty("datastore.root", root.toString)
    // ConfigFactory caches system properties, so the caches are cleared for the new datastore.root
    // to be seen.
    ConfigFactory.invalidateCaches()
    CategoricalLists.categoriesFromDatastore(ConfigFactory.parseString("group = lists, name = categories, version = 2"))
  }

  val lists = new CategoricalLists(categories, new KeywordTokenizer, new EntailmentService,
    ConfigFactory.parseString("categoryMatchThreshold = 0.5, itemMatchThreshold = 0.6"))

  @Test def exactMatchFindsCategoriesAndItems(): Unit = {
    assertEquals(Category("solids", Seq("solid", "hard material"), Seq("iron", "Ice")), categories.head)
    // Lookup ignores case: "Gas" finds the phrase "gas", and "ice" below finds the item "Ice".
    assertEquals(Seq("air", "steam"), lists.getCategoryItems("Gas"))
    assertTrue(lists.isItemInCategory("ice", "hard material"))
    assertFalse(lists.isItemInCategory("air", "solid"))
    // An unknown category gives an empty list and no match, not an error.
    assertEquals(Seq(), lists.getCategoryItems("liquid"))
    assertFalse(lists.isItemInCategory("water", "liquid"))
  }

  @Test def inexactMatchGoesThroughEntailment(): Unit = {
    // With exactMatch off, phrases and items are matched through entailment scores against the
    // configured thresholds instead of by equal strings.
    assertEquals(Some("solids"), lists.findCategory("a hard, solid material", exactMatch = false).map(_.name))
    assertEquals(None, lists.findCategory("material", exactMatch = false))
    assertTrue(lists.isItemInCategory("hot steam", "gas", exactMatch = false))
    assertFalse(lists.isItemInCategory("water", "gas", exactMatch = false))
    assertEquals(Seq(), lists.getCategoryItems("liquid", exactMatch = false))
  }

  @Test def entailerImplementationsUseTheTokenTypes(): Unit = {
    val entailer = new Entailer {
      def entail(text: Seq[PostaggedToken], hypothesis: Seq[PostaggedToken],
          context: Option[Seq[PostaggedToken]]): Entailment =
        new EntailmentService().entail(text.map(_.string), hypothesis.map(_.string))
    }
    val tokens = Seq(PostaggedToken("NN", "ice"), PostaggedToken("VBZ", "melts"))
    // Trace: text words {ice, melts} and hypothesis [ice, water] share one of two hypothesis
    // words, so the score is 0.5.
    assertEquals(0.5, entailer.entail(tokens, Seq(tokens(0), PostaggedToken("NN", "water")), None).confidence, 1e-9)
  }
}
