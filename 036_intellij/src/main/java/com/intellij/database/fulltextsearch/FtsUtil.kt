/*
 * Builds full-text search SQL and checks whether any target can be searched at all. Both entry
 * points expand each DbElement into table groups with TableGrouper. They then walk
 * chooseElementsIterator, which yields triples of predicate producers, table and resolved model
 * element, one per table or, for Cassandra, one per column. Because these sequences are lazy,
 * predicates are computed only for the triples a caller actually reaches, so both callers stop
 * early once their limit or first match is hit.
 */
package com.intellij.database.fulltextsearch

import com.intellij.database.Dbms
import com.intellij.database.actions.FullTextSearchAction
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.psi.DbColumn
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbTableImpl
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.util.containers.ContainerUtil

fun getQueryForFirstNElements(element: DbElement, maxElementsCount: Int, options: FullTextSearchOptions): String {
  val dataSource: DbDataSource = element.dataSource
  val dialect: DatabaseDialectEx = DbImplUtil.getDatabaseDialect(dataSource.dbms)
  val ddlBuilder = DdlBuilder().withDialect(dialect).qualifyReferences(true)
  var count = 0
  val tableGrouper = FullTextSearchAction.TableGrouper(listOf(element))
  for ((tables) in tableGrouper.getGroups()) {
    for ((predicates, table, _) in chooseElementsIterator(tables, dataSource, options)) {
      // Triples without predicates add no statement and do not count toward the limit.
      if (predicates.isEmpty()) continue
      FullTextSearchAction.searchStatement(ddlBuilder, table, dataSource, options, predicates, true)
      // Each search statement is ended before the next one is appended to the shared builder.
      ddlBuilder.newStatement().newLine()
      count++
      if (count >= maxElementsCount) {
        val comment = "-- first $maxElementsCount queries are shown"
        return "$comment\n\n${ddlBuilder.getStatement()}\n$comment"
      }
    }
  }
  // Fewer statements than the limit: the SQL is returned without the notice.
  return ddlBuilder.getStatement()
}

/**
 * See [SearchableTargetsSearchResult].
 */
fun tryFindSearchableTargets(targets: Collection<DbElement>, perTargetCheckAtMost: Int, options: FullTextSearchOptions): SearchableTargetsSearchResult {
  // Set when any target is abandoned before all its tables were checked.
  var someTablesAreSkipped = false
  targets@ for (target in targets) {
    // Counts empty triples across all groups of the current target, restarting at zero for each
    // target.
    var tableCount = 0
    for ((tables) in FullTextSearchAction.TableGrouper(listOf<DbElement>(target)).getGroups()) {
      for ((predicates) in chooseElementsIterator(tables, target.dataSource, options)) {
        if (!predicates.isEmpty()) {
          // The first triple with any predicate settles the answer, regardless of remaining
          // targets.
          return SearchableTargetsSearchResult.FOUND
        }
        tableCount++
        if (tableCount >= perTargetCheckAtMost) {
          someTablesAreSkipped = true
          continue@targets
        }
      }
    }
  }
  // NOT_FOUND only when every triple of every target was seen and all were empty.
  return if (someTablesAreSkipped) SearchableTargetsSearchResult.UNKNOWN else SearchableTargetsSearchResult.NOT_FOUND
}

fun chooseElementsIterator(tables: Collection<BasicTableOrView>, dataSource: DbDataSource, options: FullTextSearchOptions): Sequence<Triple<List<PredicatesHelper.PredicateProducer>, BasicTableOrView, DbElement>> {
  // Cassandra searches yield one triple per column, and all other databases yield one per table.
  return if (dataSource.dbms == Dbms.CASSANDRA) {
    byColumn(tables, dataSource, options)
  } else {
    byTable(tables, dataSource, options)
  }
}

private fun byTable(tables: Collection<BasicTableOrView>, dataSource: DbDataSource, options: FullTextSearchOptions): Sequence<Triple<List<PredicatesHelper.PredicateProducer>, BasicTableOrView, DbElement>> {
  return tables.asSequence().mapNotNull { table ->
    val predicates = FullTextSearchAction.getPredicates(dataSource.dbms, dataSource.version, table, options)
    // Tables that do not resolve to a DbTableImpl are dropped, though their predicates were
    // already computed.
    val element = DbImplUtil.findElement(dataSource, table) as? DbTableImpl ?: return@mapNotNull null
    // Per-column predicate lists are flattened into one list for the whole table.
    val uniquePredicates = predicates.flatMapTo(ArrayList<PredicatesHelper.PredicateProducer>()) { it.value }
    // Duplicates are removed in place. The list may still be empty, which callers treat as nothing
    // to search.
    ContainerUtil.removeDuplicates(uniquePredicates)
    Triple(uniquePredicates, table, element)
  }
}

private fun byColumn(tables: Collection<BasicTableOrView>, dataSource: DbDataSource, options: FullTextSearchOptions): Sequence<Triple<List<PredicatesHelper.PredicateProducer>, BasicTableOrView, DbElement>> {
  return tables.asSequence().flatMap { table ->
    val predicates = FullTextSearchAction.getPredicates(dataSource.dbms, dataSource.version, table, options)
    // Each entry pairs a column key with its predicates and becomes its own triple.
    predicates.asSequence().mapNotNull mapNotNull@{ (col, predicates) ->
      if (col !is DasColumnRef) return@mapNotNull null
      // The column must resolve to a DbColumn, or the entry is dropped.
      val element = DbImplUtil.findElement(dataSource, col.col) as? DbColumn ?: return@mapNotNull null
      Triple(predicates, table, element)
    }
  }
}
