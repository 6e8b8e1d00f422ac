/*
 * Adds a database action that searches for text inside the rows of the selected data sources,
 * schemas or tables and reports the matches in the usage view. The action collects the selection
 * from a data grid or from the tree, keeps only searchable elements, drops ones covered by a
 * selected ancestor, and passes them with the stored options to DatabaseStringUsageTarget. The
 * companion object starts the usage search, runs one row-counting SELECT per table and predicate
 * set in checkTables, and builds the predicates and statements. TableGrouper groups tables by
 * local data source, and for Postgres also by the database to switch to. CancellingDelegate lets a
 * cancelled progress indicator interrupt the running connection.
 */
package com.intellij.database.actions

import com.intellij.database.DatabaseDataKeys
import com.intellij.database.Dbms
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.ContainsInIndexedTextOperation
import com.intellij.database.data.types.EqualsPredicateOperation
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.data.types.predicatesHelper
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.InterruptibleDatabaseConnection
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors
import com.intellij.database.datagrid.DataGridUtil
import com.intellij.database.fulltextsearch.FullTextSearchDbElementUsage
import com.intellij.database.fulltextsearch.FullTextSearchOptions
import com.intellij.database.fulltextsearch.FullTextSearchOptionsStorage
import com.intellij.database.fulltextsearch.chooseElementsIterator
import com.intellij.database.model.ModelConsts
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbNamespaceImpl
import com.intellij.database.psi.DbTable
import com.intellij.database.script.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.PredicatesWhereClause
import com.intellij.database.script.generator.dml.allColumns
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.ObjectPaths
import com.intellij.database.util.SearchPath
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.database.view.DatabaseStructure
import com.intellij.find.FindModel
import com.intellij.find.impl.FindInProjectUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.usages.Usage
import com.intellij.usages.UsageSearcher
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewManager
import com.intellij.usages.UsageViewPresentation
import com.intellij.util.Processor

class FullTextSearchAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    // Enabled and visible only when at least one selected element is a data source, namespace or
    // table that resolves to a local data source, so the menu item is hidden for other selections.
    val targets = getSearchableTargets(getSelectedElements(e))
    e.presentation.setEnabledAndVisible(!targets.isEmpty())
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val elements = getSelectedElements(e)
    // Overlaps are pruned only here, not in update, so a table whose schema is also selected is
    // searched once, as part of that schema.
    val targets: Collection<DbElement> = filterOverlaps(getSearchableTargets(elements))
    if (targets.isEmpty()) return
    // Every option is read from stored settings, so the settings shown start from the values used
    // in the previous search.
    val options = FullTextSearchOptions(
      FullTextSearchOptionsStorage.getText(),
      FullTextSearchOptionsStorage.getMatchCase(),
      FullTextSearchOptionsStorage.getSearchTarget(),
      FullTextSearchOptionsStorage.getLocation(),
      FullTextSearchOptionsStorage.getMaxNumOfFetchedRows()
    )
    // The find model starts with empty text; the search text travels in options instead.
    DatabaseStringUsageTarget(project, createFindModel(project, ""), options, targets)
      .showSettings()
  }

  private fun getSearchableTargets(elements: Collection<DbElement>): Collection<DbElement> {
    return elements
      .filter { it is DbDataSource || it is DbNamespaceImpl || it is DbTable }
      .filter { DbImplUtil.getMaybeLocalDataSource(getDbDataSource(it)) != null }
  }

  private fun getSelectedElements(e: AnActionEvent): List<DbElement> {
    // A data grid in context takes precedence over any tree selection: the result is then the
    // grid's single table element, or empty if it cannot be resolved.
    val grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.dataContext)

    if (grid != null) {
      val table = DataGridUtil.getDatabaseTable(grid)
      val dataSource = DataGridUtil.getDatabaseSystem(grid)
      val element = DbImplUtil.findElement(dataSource, table)
      if (element != null) {
        return listOf(element)
      }
      return emptyList()
    }

    val data = LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.dataContext) ?: return emptyList()

    // Structure groups are expanded to their DbElement children, and these are appended after the
    // directly selected elements. The list may hold duplicates, which filterOverlaps later folds
    // into a set.
    val groups = data.filterIsInstance<DatabaseStructure.Group>()
    val groupChildren = groups.flatMap { it.iterateChildren() }.filterIsInstance<DbElement>()
    val children = data.filterIsInstance<DbElement>()
    return children + groupChildren
  }

  // drops elements whose ancestor is selected as well
  private fun filterOverlaps(elements: Collection<DbElement>): Collection<DbElement> {
    // Keyed by ancestor and filled by ParentChildrenRecorder while walking every element's parent
    // chain. The second loop removes the set stored under each selected element that also appears
    // as a key.
    val parentsToChildren: MutableMap<DbElement, MutableSet<DbElement>> = mutableMapOf()
    for (element in elements) {
      forEachParent(element, ParentChildrenRecorder(parentsToChildren, element))
    }
    // Converting to a set also removes elements that were selected twice.
    val filtered = elements.toMutableSet()
    for (element in elements) {
      val children = parentsToChildren[element] ?: continue
      filtered.removeAll(children)
    }
    return filtered
  }

  private fun forEachParent(element: DbElement, consumer: (DbElement) -> Unit) {
    // Starts from the direct parent, so the element itself is never passed to the consumer.
    var parent = element.parent
    while (parent != null) {
      consumer(parent)
      parent = parent.parent
    }
  }

  /**
   * One unit of search work: tables from a single local data source, plus the database to switch
   * to when the connection must reconnect, or null when it does not.
   */
  data class SearchGroup(
    val tables: Set<BasicTableOrView>,
    val dataSource: LocalDataSource,
    val searchPath: SearchPath?,
  )

  class TableGrouper(private val myTargets: Collection<DbElement>) {
    fun getGroups(): List<SearchGroup> {
      // Tables are kept in a set per data source, so a table reached through several targets is
      // searched once. The map keeps insertion order, so groups come out in the order their data
      // sources were first met.
      val groupedTables: MutableMap<LocalDataSource, MutableSet<BasicTableOrView>> = mutableMapOf()
      for (target in myTargets) {
        when (target) {
          is DbTable -> {
            val table = getTable(target) ?: continue
            val source = getDbDataSource(target) ?: continue
            val dataSource = DbImplUtil.getMaybeLocalDataSource(source) ?: continue
            groupedTables.getOrPut(dataSource) { mutableSetOf() } += table
          }

          is DbNamespaceImpl -> {
            val source = getDbDataSource(target) ?: continue
            val dataSource = DbImplUtil.getMaybeLocalDataSource(source) ?: continue
            val scope: TreePattern = dataSource.introspectionScope
            // Only schemas that fall within the data source's introspection scope are searched, so
            // schemas excluded from introspection are skipped.
            val schemas = getAllSchemas(target, source).filter { DataSourceSchemaMapping.matches(scope, it) }
            groupedTables.getOrPut(dataSource) { mutableSetOf() }.addAll(getAllTables(schemas, source))
          }

          is DbDataSource -> {
            val dataSource = DbImplUtil.getMaybeLocalDataSource(target) ?: continue
            val model = dataSource.model as? BasicModel ?: continue
            val scope: TreePattern = dataSource.introspectionScope
            val schemas = model.root.allSchemas.filter { DataSourceSchemaMapping.matches(scope, it) }
            groupedTables.getOrPut(dataSource) { mutableSetOf() }.addAll(getAllTables(schemas, target))
          }
        }
      }

      return getGroups(groupedTables)
    }

    private fun getAllTables(schemas: Iterable<BasicSchema>, dbDataSource: DbDataSource): List<BasicTableOrView> {
      val elements = mutableListOf<BasicTableOrView>()
      // The loops run kinds outside and schemas inside, so the result lists all tables of the
      // first kind across every schema before any table of the next kind.
      for (tableKind in ModelConsts.TABLE_OR_VIEW_KINDS) {
        for (s in schemas) {
          val dasChildren = s.getDasChildren(tableKind).filterIsInstance<BasicTableOrView>()
          dasChildren
            .filter { DbImplUtil.findElement(dbDataSource, it) != null }
            .let { elements.addAll(it) }
        }
      }
      return elements
    }

    private fun getAllSchemas(namespace: DbNamespaceImpl, dbDataSource: DbDataSource): Collection<BasicSchema> {
      // A namespace that is itself a schema yields just that schema. Otherwise, as for a database
      // node, its child schema namespaces are collected.
      getSchema(namespace)?.let { return listOf(it) }
      val dbSchemas = namespace.getDasChildren(ObjectKind.SCHEMA)
      val schemas = mutableListOf<BasicSchema>()
      for (dbSchema in dbSchemas) {
        if (dbSchema is DbNamespaceImpl) {
          val childSchema = getSchema(dbSchema)
          // Child schemas that do not resolve to an element in the data source are skipped.
          if (childSchema != null && DbImplUtil.findElement(dbDataSource, childSchema) != null) {
            schemas.add(childSchema)
          }
        }
      }
      return schemas
    }

    private fun getSchema(namespace: DbNamespaceImpl): BasicSchema? {
      return namespace.delegate as? BasicSchema
    }

    private fun getTable(table: DbTable): BasicTableOrView? {
      return table.delegate as? BasicTableOrView
    }

    private fun getGroups(groupedTables: Map<LocalDataSource, Set<BasicTableOrView>>): List<SearchGroup> {
      val groups = mutableListOf<SearchGroup>()
      for ((dataSource, tables) in groupedTables) {
        val dbms = dataSource.dbms
        // For Postgres, tables are split by the database the connection has to switch to. For
        // example, tables in databases a and b under one source become two SearchGroups. Other
        // DBMSs get one group per data source with a null path.
        if (mustReconnect(dbms)) {
          // one group per database the connection has to switch to
          val byPath = tables.groupBy {
            val searchPath = DbImplUtil.getSearchPathObject(DbImplUtil.getDatabaseDialect(dataSource.dbms), it)
            // The grouping key is whatever getDatabaseToSwitch returns for the table's search path
            // object, so tables with equal keys share one group.
            DbImplUtil.getDatabaseToSwitch(dataSource, SearchPath.of(ObjectPaths.of(searchPath)))
          }
          for ((searchPath, ts) in byPath) {
            groups.add(SearchGroup(ts.toSet(), dataSource, searchPath))
          }
        }
        else {
          groups.add(SearchGroup(tables, dataSource, null))
        }
      }
      return groups
    }

    private fun mustReconnect(dbms: Dbms): Boolean {
      return dbms.isPostgres
    }
  }

  companion object {
    fun search(project: Project, options: FullTextSearchOptions, targets: Collection<DbElement>, listener: UsageViewManager.UsageViewStateListener?) {
      // Does nothing when no usage view manager is available for the project.
      val manager = UsageViewManager.getInstance(project) ?: return

      val text = options.getText()
      val findModel = createFindModel(project, text)
      val usageTarget = DatabaseStringUsageTarget(project, findModel, options, targets)
      val presentation = setupViewPresentation(findModel)
      // The view presentation turns off usage type filtering before the process presentation is
      // derived from it.
      val processPresentation = FindInProjectUtil.setupProcessPresentation(project, presentation)

      manager.searchAndShowUsages(
        arrayOf<UsageTarget>(usageTarget),
        FullTextSearcherFactory(project, options, targets),
        processPresentation,
        presentation,
        listener
      )
    }

    private fun setupViewPresentation(findModel: FindModel): UsageViewPresentation {
      val presentation = FindInProjectUtil.setupViewPresentation(findModel)
      presentation.isUsageTypeFilteringAvailable = false
      return presentation
    }

    private fun createFindModel(project: Project, text: String): FindModel {
      val findModel = FindModel()
      findModel.setStringToFind(text)
      // The first call sets the scope to everything in the project; the second switches the find
      // model to use that custom scope.
      findModel.setCustomScope(GlobalSearchScope.everythingScope(project))
      findModel.setCustomScope(true)
      return findModel
    }

    internal fun createSearcher(project: Project, options: FullTextSearchOptions, targets: Collection<DbElement>): UsageSearcher {
      return FullTextUsageSearcher(targets, project, options)
    }

    internal fun withCancelling(connection: InterruptibleDatabaseConnection, indicator: ProgressIndicator, action: () -> Unit) {
      // Indicators that cannot take state delegates run the action without any connection
      // interruption.
      if (indicator !is ProgressIndicatorEx) {
        action()
        return
      }
      val delegate = CancellingDelegate(connection)
      // The delegate stays attached to the indicator afterwards; disabling it in finally stops a
      // later cancel from interrupting a connection that has moved on to other work.
      indicator.addStateDelegate(delegate)
      try {
        action()
      }
      finally {
        delegate.disable()
      }
    }

    internal fun checkTables(
      project: Project,
      connection: DatabaseConnection,
      processor: Processor<in Usage>,
      dataSource: LocalDataSource,
      options: FullTextSearchOptions,
      indicator: ProgressIndicator,
      tables: Collection<BasicTableOrView>,
      tablesCount: Int,
      currentTablesCount: Int,
    ) {
      val dbDataSource = DbImplUtil.getDbDataSource(project, dataSource) ?: return
      val dialect = DbImplUtil.getDatabaseDialect(dataSource.dbms)

      var currentTable: BasicTableOrView? = null
      var i = 0
      // The iterator can yield several predicate sets for one table. Progress therefore advances
      // only when the table changes, and sets with no predicates are skipped after progress is
      // updated.
      for ((predicates, table, element) in chooseElementsIterator(tables, dbDataSource, options)) {
        indicator.checkCanceled()
        val name = dataSource.name
        indicator.setText(qualifyTable(table, name))
        if (table != currentTable) {
          // Counts the table when it starts. For example, with tablesCount 10 and
          // currentTablesCount 4, the first table gives (1 + 4) / 10 = 0.5.
          indicator.fraction = (++i + currentTablesCount).toDouble() / tablesCount
          currentTable = table
        }
        if (predicates.isEmpty()) continue
        val builder = DdlBuilder()
          .withDialect(dialect)
          .qualifyReferences(true)
        searchStatement(builder, table, dbDataSource, options, predicates, insertNewLines = false)
        val statement = SmartStatements.poweredBy(connection)
          .simple(Configuration.sourced(SmartStatements.Source.SYSTEM))
        val sql = builder.statement
        // Lines are counted up to maxNumOfFetchedRows, which matches the LIMIT in the generated
        // statement. When the result has no right value, the count is taken as 0, so the table is
        // not reported.
        val count = statement.execute(sql, StandardResultsProcessors.linesCount(options.maxNumOfFetchedRows)).rightOr(0)
        // A usage is reported only for a positive count. It carries the count, the row limit and
        // the predicates, so the count can be shown relative to the limit.
        if (count > 0) {
          processor.process(FullTextSearchDbElementUsage.create(element, count, options.maxNumOfFetchedRows, predicates))
        }
      }
    }

    fun searchStatement(
      builder: DdlBuilder,
      table: BasicTableOrView,
      dbDataSource: DbDataSource,
      options: FullTextSearchOptions,
      predicates: List<PredicatesHelper.PredicateProducer>,
      insertNewLines: Boolean,
    ) {
      val ddlGenerator = com.intellij.database.script.generator.dml.dmlGenerator(dbDataSource.dbms)
      // Builds a select of all columns whose predicates are joined with OR, so a row matches if
      // any column matches. If the table is not a DasTable, the method returns without writing
      // anything into the builder.
      val task = allColumns(table as? com.intellij.database.model.DasTable ?: return)
        .version(dbDataSource.version)
        .limit(options.maxNumOfFetchedRows)
        .insertNewLines(insertNewLines)
        .whereClause(PredicatesWhereClause(predicates, "OR"))
        .build()
      ddlGenerator.generate(builder, task)
    }

    internal fun getPredicates(dbms: Dbms, version: Version?, table: BasicTableOrView,
                               options: FullTextSearchOptions): Map<ColumnRef, List<PredicatesHelper.PredicateProducer>> {
      // Three candidate operations per column: equality, indexed text containment, and LIKE shaped
      // by the chosen location and case setting. The DBMS-specific predicates helper then keeps
      // producers matching the search scope's types.
      val operations = setOf<PredicateOperation>(
        EqualsPredicateOperation(),
        ContainsInIndexedTextOperation,
        LikePredicateOperation(options.getLocation().likeOpType, options.isMatchCase)
      )
      val specs = DasUtil.getColumns(table)
        .map(ColumnTextPredicateSpec(options, operations))
        .toList()
      return predicatesHelper(dbms)
        .getPredicateProducers(specs, options.getSearchScope().types, null, version, false)
    }

    @NlsSafe
    private fun qualifyTable(table: BasicTableOrView, dataSourceName: String): String {
      val sb = StringBuilder()
      var par = table.parent
      var first = true
      while (par != null) {
        par.name.takeIf { it.isNotBlank() }?.let {
          if (first) {
            first = false
          }
          else {
            sb.insert(0, ".")
          }
          sb.insert(0, it)
        }
        par = par.parent
      }
      // The dot is added only if some parent name was written, which avoids a trailing dot after
      // the data source name.
      if (!first) sb.insert(0, ".")
      sb.insert(0, dataSourceName)
      return "${table.name} ($sb)"
    }

    fun FullTextSearchOptions.Location.toDecorator(): DbImplUtil.StringLiteralDecorator {
      return when (this) {
        FullTextSearchOptions.Location.CONTAINS -> DbImplUtil.StringLiteralDecorator.CONTAINS
        FullTextSearchOptions.Location.STARTS_WITH -> DbImplUtil.StringLiteralDecorator.STARTS_WITH
        FullTextSearchOptions.Location.ENDS_WITH -> DbImplUtil.StringLiteralDecorator.ENDS_WITH
        // A LIKE pattern is used as typed, so its literal gets the plain decorator instead of
        // added wildcards.
        FullTextSearchOptions.Location.LIKE_PATTERN -> DbImplUtil.StringLiteralDecorator.PLAIN
        FullTextSearchOptions.Location.MATCHES -> DbImplUtil.StringLiteralDecorator.MATCHES
      }
    }

    // walks up the parents until the data source is reached
    private fun getDbDataSource(target: DbElement?): DbDataSource {
      // Recurses through parent until it reaches a DbDataSource. The cast then requires that one
      // exists on the chain.
      if (target != null && target !is DbDataSource) return getDbDataSource(target.parent)
      return target as DbDataSource
    }
  }

  /**
   * Used only by withCancelling: cancelling the indicator calls cancel here, which interrupts the
   * connection while enabled.
   */
  private class CancellingDelegate(private val connection: InterruptibleDatabaseConnection,
                                   private var enable: Boolean = true) : AbstractProgressIndicatorExBase() {
    override fun cancel() {
      // Locking on the same monitor as disable means that once disable returns, no new interrupt
      // can start.
      synchronized(this) {
        if (enable) {
          connection.interrupt()
        }
      }
    }

    fun disable() {
      synchronized(this) {
        enable = false
      }
    }
  }
}
