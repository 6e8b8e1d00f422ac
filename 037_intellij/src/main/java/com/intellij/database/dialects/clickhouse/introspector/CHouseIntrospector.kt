/*
 * Reads a ClickHouse server's system tables into the model, under a root that stands for the
 * single database. Schema names are read first, and one schema retriever per chosen schema then
 * fills its tables, views and materialized views, then their columns, then the view sources if
 * sources are wanted. Functions, users and roles are read separately, at server level. Each read
 * family goes through refresh, which marks the family's children before the reading and removes
 * the marked ones after it, so the model keeps only what the server reported.
 */
package com.intellij.database.dialects.clickhouse.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.SINGLE_DB_SCOPE
import com.intellij.database.dialects.base.introspector.toCompositeText
import com.intellij.database.dialects.clickhouse.model.CHouseLikeTable
import com.intellij.database.dialects.clickhouse.model.CHouseRoot
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.script.CompositeText
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicReference

/**
 * ClickHouse's native introspector, over its system tables: the server's databases (the model's schemas), their tables, views and
 * materialized views with their columns and, where sources are read, their definitions; the server's functions, users and roles.
 */
class CHouseIntrospector(project: Project, modelFactory: ModelFactory)
  : BaseIntrospector<CHouseRoot, BasicModDatabase, CHouseSchema>(Dbms.CLICKHOUSE, project, modelFactory) {

  /**
   * Introspection is scoped to one database by default.
   */
  override fun getDefaultScope(): TreePattern = SINGLE_DB_SCOPE

  /**
   * The first name read becomes current; an empty list creates no schemas, and names.first() is
   * never reached. Schemas are created in the order read and then sorted by name.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    // The current database comes first.
    val names = CHouseIntroQueries.retrieveSchemas(tran)
    // The refresh drops schemas that the server no longer lists.
    inModel { root ->
      refresh(root.schemas) { names.forEach { root.schemas.createOrGet(it).setCurrent(it == names.first()) } }
      root.schemas.sort()
    }
  }

  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    inTransaction { tran: DBTransaction -> introspectNamespacesInTran(tran) }
  }

  /**
   * With no schemas given, or none of them CHouseSchema, the schema list is reread first and every
   * schema the model marks as introspected is processed.
   */
  override fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val schemas = namespaces.orEmpty().filterIsInstance<CHouseSchema>().toMutableList()
    if (schemas.isEmpty()) {
      introspectNamespacesInTran(tran)
      (model.root as CHouseRoot).schemas.filterTo(schemas) { isIntrospected(it) }
    }
    // Each schema runs in its own handleErrors call, labelled with the schema name.
    for (schema in schemas) handleErrors("Introspect schema ${schema.name}") { createSchemaRetriever(tran, schema).process() }
    // This runs once, after every schema has been processed.
    postIntrospectionProcess()
  }

  /**
   * Routines, users and roles are refreshed one after another, inside one transaction and one
   * model write.
   */
  override fun introspectServerObjects() {
    inTransaction { tran: DBTransaction ->
      inModel { root ->
        refresh(root.routines) {
          // Every function becomes a FUNCTION routine; a null is_aggregate counts as not
          // aggregate.
          CHouseIntroQueries.processFunctions(tran) { f ->
            root.routines.createOrGet(f.name).apply { routineKind = DasRoutine.Kind.FUNCTION; setAggregate(f.is_aggregate == true) }
          }
        }
        refresh(root.users) {
          CHouseIntroQueries.processUsers(tran) { u ->
            root.users.createOrGet(u.name).apply {
              setAuthType(u.auth_type)
              // The user's arrays are copied to lists for the model's list setters.
              setHostIp(u.host_ip.toList())
              setHostNames(u.host_names.toList())
              setHostNamesRegexp(u.host_names_regexp.toList())
              setHostNamesLike(u.host_names_like.toList())
              setDefaultRolesAll(u.default_roles_all)
              setDefaultRolesList(u.default_roles_list.toList())
            }
          }
        }
        // Only the name is stored for a role.
        refresh(root.roles) { CHouseIntroQueries.processRoles(tran) { root.roles.createOrGet(it.name) } }
      }
    }
  }

  /** A table's or view's definition is what SHOW CREATE TABLE gives. */
  override fun introspectNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean,
                                           result: MutableMap<BasicElement, Array<String>>) {
    // Only tables, views and materialized views get an entry, one string each; elements of any
    // other kind are left out of result.
    inTransaction { tran: DBTransaction ->
      elements.filterIsInstance<CHouseLikeTable>().forEach { result[it] = arrayOf(CHouseIntroQueries.retrieveTableSource(tran, it)) }
    }
  }

  /**
   * The root serves as the only database, so no database retriever is created; a call throws.
   */
  override fun createDatabaseRetriever(transaction: DBTransaction, database: BasicModDatabase): AbstractDatabaseRetriever<BasicModDatabase> =
    throw UnsupportedOperationException()

  override fun createSchemaRetriever(transaction: DBTransaction, schema: CHouseSchema): AbstractSchemaRetriever<CHouseSchema> =
    CHouseSchemaRetriever(transaction, schema)

  /**
   * Retrieves one schema's tables, views, materialized views and their columns through the
   * enclosing introspector's transaction and model.
   */
  internal inner class CHouseSchemaRetriever(transaction: DBTransaction, schema: CHouseSchema)
    : AbstractSchemaRetriever<CHouseSchema>(transaction, schema) {
    // A schema is always introspected in full, never by increments.
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: CHouseSchema) = false

    // Tables are read before columns because the column filler skips rows whose table is not
    // already in the schema.
    override fun retrieveMainContent() {
      inSchema { s ->
        refresh(s.tables, s.views, s.matViews) {
          // The table filler picks the collection by the engine name.
          CHouseIntroQueries.processTables(transaction, s, CHouseTableFiller(this, s))
        }
        // This list is taken after the first refresh, so it holds just the objects that survived
        // it.
        val tables = s.tables + s.views + s.matViews
        // Every table's column family is marked, so a column the server no longer reports is
        // removed.
        refresh(*tables.map { it.columns }.toTypedArray()) {
          // Fresh references make the column position count start over for every run.
          CHouseIntroQueries.processColumns(transaction, s, CHouseColumnFiller(
            this, s, AtomicReference(null), AtomicReference(null)))
        }
        // Source text is stored only for views and materialized views; tables get none here.
        if (withSources) model.writeSources {
          for (t in s.views + s.matViews) {
            (t as BasicModSourceAware).setSourceText(CHouseIntroQueries.retrieveTableSource(transaction, t).toCompositeText(CompositeText.Kind.ORIGINAL_TEXT))
          }
        }
      }
    }

    /** A column's kind by its default's kind: a materialized column is stored, an alias computed when read. */
    fun getColumnKind(defaultKind: String?): ColumnKind = when (defaultKind) {
      "MATERIALIZED" -> ColumnKind.GENERATED_STORED
      "ALIAS" -> ColumnKind.GENERATED_VIRTUAL
      else -> ColumnKind.NORMAL
    }
  }

  /** Runs the reading with the families' elements marked, then drops the ones it did not list. */
  private inline fun refresh(vararg families: ModFamily<*>, read: () -> Unit) {
    // Marking comes first and removal last, so the reading between them decides which children
    // remain.
    families.forEach { it.markChildrenAsSyncPending() }
    read()
    families.forEach { it.removeSyncPendingChildren() }
  }

  /**
   * Makes the introspector for the ClickHouse model.
   */
  class Factory : DBIntrospector.Factory {
    override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector = CHouseIntrospector(project, modelFactory)
    /**
     * Every server version is accepted.
     */
    override fun isSupported(version: Version) = true
    /**
     * No element can be checked for being outdated.
     */
    override fun isOutdatedCheckSupported(e: BasicElement?) = false
    /**
     * Each object kind takes its version from VERSION.
     */
    override fun getVersion(kind: ObjectKind) = VERSION.get(kind)

    /**
     * Holds the version for each object kind.
     */
    object VERSION : PerObjectVersion()
  }
}
