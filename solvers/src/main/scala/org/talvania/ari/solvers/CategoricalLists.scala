package org.talvania.ari.solvers

import org.talvania.ari.solvers.entailment.EntailmentService
import org.talvania.common.Config._
import org.talvania.datastore.Datastore

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import com.fasterxml.jackson.module.scala.experimental.ScalaObjectMapper
import com.google.inject.{ Inject, Singleton }
import com.google.inject.name.Named
import com.typesafe.config.Config

/** Represents a category of items. */
case class Category(name: String, phrases: Seq[String], items: Seq[String])

/** This class provides support for categorical questions, answer options that enumerate
  * instances of a category. Given a question such as "Which of these is a solid?"
  * and answer options such as "air", "water" and "steel", it identifies the correct
  * answer option(s), by testing each of them separately.
  * In order to test whether an answer option such as "steel" is an instance of a solid,
  * we need a list of common solids like stone, iron, copper, wood, etc.
  * When exact matching is not requested, a textual entailment service is used to determine
  * whether a phrase can substitute for a category phrase or a listed item.
  * @param categories the repository of categories that can be used for this type of question
  */
@Singleton class CategoricalLists @Inject() (
    categories: Seq[Category],
    keywordTokenizer: KeywordTokenizer,
    entailmentService: EntailmentService,
    @Named("listsConfig") listsConfig: Config
) {

  val categoryMatchThreshold: Double = listsConfig[Double]("categoryMatchThreshold")
  val itemMatchThreshold: Double = listsConfig[Double]("itemMatchThreshold")

  /** Extract options that belong to the category specified in the question */
  def getCategoryItems(category: String, exactMatch: Boolean = true): Seq[String] = {
    // An unknown category gives an empty list, not an error.
    findCategory(category, exactMatch).map(_.items).getOrElse(Seq.empty)
  }

  /* Test to see if the item is an instance of given category */
  def isItemInCategory(
    itemPhrase: String,
    categoryPhrase: String,
    exactMatch: Boolean = true
  ): Boolean = {
    val items = getCategoryItems(categoryPhrase, exactMatch)
    if (exactMatch) {
      items.map(_.toLowerCase).contains(itemPhrase.toLowerCase)
    } else {
      // Sorted, the last element is the best score over all items. No category means no items, so
      // the result is false.
      entailStrings(itemPhrase, items).sorted.lastOption match {
        case Some(confidence) if confidence > itemMatchThreshold => true
        case _ => false
      }
    }
  }

  /** Find the category that the question is asking about */
  def findCategory(categoryPhrase: String, exactMatch: Boolean): Option[Category] = {
    if (exactMatch) {
      // If several categories share the phrase, the first one in the sequence is used.
      categories.find(_.phrases.map(_.toLowerCase).contains(categoryPhrase.toLowerCase))
    } else {
      // Each category is repeated once per phrase, so every phrase is scored on its own and the
      // two unzipped lists stay index-aligned with the scores.
      val (flattenedCategories, phrases) = categories.flatMap { category =>
        category.phrases.map(category -> _)
      }.unzip
      val confidenceScores = entailStrings(categoryPhrase, phrases)
      // Only scores strictly above the threshold count. The sort is stable, so on equal scores the
      // category listed later wins.
      val sortedCandidates = flattenedCategories.zip(confidenceScores)
        .filter(e => e._2 > categoryMatchThreshold)
        .sortBy(_._2)
      // The last element holds the highest score. None when no phrase passes the threshold.
      sortedCandidates.lastOption.map(_._1)
    }
  }

  /** Check if the first phrase entails each of the candidate phrases provided.
    * @param matchPhrase first phrase
    * @param candidates sequence of phrases for checking entailment
    * @return a sequence of confidences, each corresponding to one phrase in the candidates
    *         sequence, in the same order.
    */
  def entailStrings(matchPhrase: String, candidates: Seq[String]): Seq[Double] = {
    // turn question text into bag of words
    val tokenizedText = keywordTokenizer.rawTokenize(matchPhrase).map(_.toLowerCase)

    candidates.map { phrase =>
      // turn option text into bag of words
      val hypothesis = keywordTokenizer.rawTokenize(phrase).map(_.toLowerCase)
      // This is one service call per candidate, so an inexact lookup costs one call per phrase
      // across all categories.
      val entailmentResult = entailmentService.entail(tokenizedText, hypothesis)
      entailmentResult.confidence
    }
  }
}

object CategoricalLists {

  val objectMapper = {
    // The ScalaObjectMapper mixin gives the typed readValue, and DefaultScalaModule lets Jackson
    // build case classes and Scala Seqs.
    val mapper = new ObjectMapper() with ScalaObjectMapper
    mapper.registerModule(DefaultScalaModule)
    mapper
  }

  /** Load the categories from the private datastore */
  def categoriesFromDatastore(config: Config): Seq[Category] = {
    val categoriesPath = Datastore("private").filePath(
      config[String]("group"),
      config[String]("name"),
      config[Int]("version")
    )
    objectMapper.readValue[Seq[Category]](categoriesPath.toFile)
  }
}
