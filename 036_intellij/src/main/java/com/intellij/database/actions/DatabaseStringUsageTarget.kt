/*
 * Gives the usage view the searched text as the target's name. From the settings it asks for a new
 * text and runs the full-text search again over the same elements.
 */
package com.intellij.database.actions

import com.intellij.database.DatabaseBundle
import com.intellij.database.fulltextsearch.FullTextSearchOptions
import com.intellij.database.psi.DbElement
import com.intellij.find.FindModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.usages.UsageTarget

/** The text searched in the database elements: the usage view's target, whose settings ask the text and search again. */
class DatabaseStringUsageTarget(private val project: Project, private val findModel: FindModel, private val options: FullTextSearchOptions,
                                private val targets: Collection<DbElement>) : UsageTarget {
  override fun getName(): String = findModel.stringToFind

  fun showSettings() {
    // The input starts from the last searched text, or from the options' text when that is empty.
    // Cancelling gives null, which returns without searching.
    val text = Messages.showInputDialog(project, DatabaseBundle.message("full.text.search.text"), DatabaseBundle.message("full.text.search.title"),
                                        null, findModel.stringToFind.ifEmpty { options.text }, null) ?: return
    // Only the text changes; case matching, scope, location and the fetched-row limit are carried
    // over from the previous options.
    val newOptions = FullTextSearchOptions(text, options.isMatchCase, options.searchScope, options.location, options.maxNumOfFetchedRows)
    FullTextSearchAction.search(project, newOptions, targets, null)
  }
}
