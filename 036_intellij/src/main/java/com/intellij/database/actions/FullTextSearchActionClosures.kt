/*
 * Function objects behind the full-text search over database elements. The searcher groups the
 * targets' tables and opens one connection per group. It checks each group's tables while keeping
 * a count of tables done, so progress is measured against the tables of all groups.
 */
package com.intellij.database.actions

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.dataSource.DatabaseConnectionManager
import com.intellij.database.dataSource.InterruptibleDatabaseConnection
import com.intellij.database.fulltextsearch.FullTextSearchOptions
import com.intellij.database.model.DasColumn
import com.intellij.database.psi.DbElement
import com.intellij.database.util.SearchPath
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Factory
import com.intellij.usages.Usage
import com.intellij.usages.UsageSearcher
import com.intellij.util.Processor

/** Files the element under each of its parents. */
internal class ParentChildrenRecorder(private val parentsToChildren: MutableMap<DbElement, MutableSet<DbElement>>,
                                                         private val element: DbElement) : (DbElement) -> Unit {
  override fun invoke(parent: DbElement) {
    // Each parent's set is made on first use, so an element filed twice under the same parent is
    // kept once.
    parentsToChildren.getOrPut(parent) { mutableSetOf() }.add(element)
  }
}

/** The searcher of the usage view. */
internal class FullTextSearcherFactory(private val project: Project, private val options: FullTextSearchOptions,
                                                          private val targets: Collection<DbElement>) : Factory<UsageSearcher> {
  /**
   * Each call builds a new searcher from the same project, options and targets.
   */
  override fun create(): UsageSearcher = FullTextSearchAction.createSearcher(project, options, targets)
}

/** A column's spec: the searched text compared by each of the operations. */
internal class ColumnTextPredicateSpec(private val options: FullTextSearchOptions,
                                                                      private val operations: Set<PredicateOperation>)
  : (DasColumn) -> Triple<ColumnRef, PredicateValue, Set<PredicateOperation>> {
  /**
   * Every column gets the same string value and the same operations; only the column reference
   * differs.
   */
  override fun invoke(column: DasColumn): Triple<ColumnRef, PredicateValue, Set<PredicateOperation>> =
    Triple(DasColumnRef(column), StringPredicateValue(options.text), operations)
}

/** Searches each group's tables over a connection of its data source (to the group's database), reporting each table found. */
internal class FullTextUsageSearcher(private val targets: Collection<DbElement>, private val project: Project,
                                                                  private val options: FullTextSearchOptions) : UsageSearcher {
  override fun generate(processor: Processor<in Usage>) {
    // Outside a progress task there is no current indicator, so an EmptyProgressIndicator is used
    // and the checks always receive one.
    val indicator = ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
    val groups = FullTextSearchAction.TableGrouper(targets).getGroups()
    // For example, groups of 3 and 2 tables give a total of 5, and done is 3 when the second group
    // starts.
    val tablesCount = groups.sumOf { it.tables.size }
    var done = 0
    for (group in groups) {
      val ref = DatabaseConnectionManager.getInstance().build(project, group.dataSource)
        .setDestination(SearchPath.getCurrent(group.searchPath)).create()
      // When no connection can be made, the group's tables are still counted, so done stays in
      // step with the total.
      if (ref == null) {
        done += group.tables.size
        continue
      }
      // use closes the connection reference when the check ends, also when the check throws.
      ref.use {
        val connection = it.get()
        val check = {
          FullTextSearchAction.checkTables(project, connection, processor, group.dataSource, options, indicator, group.tables, tablesCount, done)
        }
        // Only an interruptible connection is run through withCancelling with the indicator; any
        // other connection runs the check directly.
        if (connection is InterruptibleDatabaseConnection) FullTextSearchAction.withCancelling(connection, indicator, check) else check()
      }
      done += group.tables.size
    }
  }
}
