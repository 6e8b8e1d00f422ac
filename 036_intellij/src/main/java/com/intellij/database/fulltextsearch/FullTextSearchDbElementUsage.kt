/*
 * Shows a database element found by a full-text search as a usage: its name, then a count of rows
 * with the message that tells whether the fetch limit was hit. Validity and navigation go straight
 * to the element. Instances come only from create, which works out the limit flag from the count.
 */
package com.intellij.database.fulltextsearch

import com.intellij.database.DatabaseBundle
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.psi.DbElement
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.usages.TextChunk
import com.intellij.usages.Usage
import com.intellij.usages.UsagePresentation

/** A table (or column) whose rows hold the searched text: how many rows the search read, at most the limit. */
class FullTextSearchDbElementUsage private constructor(val element: DbElement, val count: Int, val limitReached: Boolean,
                                                       val predicates: List<PredicatesHelper.PredicateProducer>) : Usage {
  override fun getPresentation(): UsagePresentation = object : UsagePresentation {
    // The flag picks the message key, and the count fills it in.
    override fun getText(): Array<TextChunk> = arrayOf(
      TextChunk(TextAttributes(), element.name + " "),
      TextChunk(TextAttributes(), DatabaseBundle.message(if (limitReached) "full.text.search.rows.limit" else "full.text.search.rows", count)))
  }

  override fun isValid(): Boolean = element.isValid

  override fun navigate(requestFocus: Boolean) = element.navigate(requestFocus)

  override fun canNavigate(): Boolean = element.canNavigate()

  companion object {
    // The limit counts as reached when the count is at least the limit: a count of 1000 with a
    // limit of 1000 gives true, and 999 gives false.
    @JvmStatic
    fun create(element: DbElement, count: Int, maxNumOfFetchedRows: Int, predicates: List<PredicatesHelper.PredicateProducer>) =
      FullTextSearchDbElementUsage(element, count, count >= maxNumOfFetchedRows, predicates)
  }
}
