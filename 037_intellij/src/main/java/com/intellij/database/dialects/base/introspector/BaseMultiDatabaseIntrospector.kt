/*
 * Holds the default scopes and the base of native introspectors whose model has several databases.
 * introspectNamespacesInTran first runs a DatabaseLister, which makes the root's database family
 * match the server's list, and then has a database retriever read the schemas of each introspected
 * database. introspectAutoInTran gathers the schemas to read, either from the namespaces it is
 * given or, when given none, after it refreshes the databases and the session state. It then runs
 * a schema retriever on each schema and finishes with post-processing. introspectNativeDefinitions
 * groups elements by their enclosing database and hands each group to that database's retriever,
 * all in one transaction.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.TreePattern
import com.intellij.database.util.TreePatternUtils
import com.intellij.openapi.project.Project

/** The default scope of a model of several databases: the current database's current schema. */
val MULTI_DB_SCOPE: TreePattern = TreePattern(
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.DATABASE,
                          TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA)))

/** The default scope of a model of one database (BaseSingleDatabaseIntrospector's): its current schema. */
val SINGLE_DB_SCOPE: TreePattern = TreePattern(
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA))

/** A native introspector of a model of several databases: it lists the databases, then each one's schemas and their objects. */
abstract class BaseMultiDatabaseIntrospector<R : BasicModMultiDatabaseRoot, D : BasicModDatabase, S : BasicModSchema>
protected constructor(dbms: Dbms, project: Project, modelFactory: ModelFactory) : BaseIntrospector<R, D, S>(dbms, project, modelFactory) {

  /** Reads the server's databases (rows of type I) into the root's databases, marking the current one. */
  abstract inner class DatabaseLister<I, DB : BasicModDatabase> {
    /**
     * Called before inModel in process, so the rows are read in the transaction before the model
     * is changed.
     */
    abstract fun listDatabases(tran: DBTransaction): List<I>
    /**
     * Should find or create the database through renew; a database that is not renewed here is
     * removed by process.
     */
    abstract fun applyDatabase(databases: ModNamingFamily<*>, db: I): DB
    /**
     * idx is the row's position in the listed order; the answer becomes the database's current
     * flag.
     */
    abstract fun isCurrent(idx: Int, db: I): Boolean

    /** The database of the name, kept (no longer pending removal) or made. */
    protected fun ModNamingFamily<*>.renew(name: String): BasicModNamedElement = createOrGet(name).also { it.resetSyncPending() }

    /**
     * Example: the model holds a and b and the server lists b and c. Then a is removed, b is kept
     * and c is created, and the family is sorted afterwards.
     */
    fun process(tran: DBTransaction) {
      val list = listDatabases(tran)
      inModel { root ->
        val databases = root.databases as ModNamingFamily<*>
        // Every existing database starts out pending removal; applyDatabase clears the mark on
        // each one that is still listed.
        databases.markChildrenAsSyncPending()
        list.forEachIndexed { idx, db -> applyDatabase(databases, db).setCurrent(isCurrent(idx, db)) }
        // Must run after the loop, because before it every database would still be pending and
        // would be removed.
        databases.removeSyncPendingChildren()
        databases.sort()
      }
    }
  }

  // A fresh lister is made for each call of introspectNamespacesInTran.
  protected abstract fun createDatabaseLister(): DatabaseLister<*, *>

  // The cast to D is unchecked: under erasure it is not tested when the list is built.
  @Suppress("UNCHECKED_CAST")
  private fun databases(): List<D> = (model.root as BasicMultiDatabaseRoot).databases.map { it as D }

  override fun introspectNamespacesInTran(tran: DBTransaction) {
    // The databases are relisted first, so the loop sees the ones just added and none that were
    // removed; only databases that pass isIntrospected get their schemas read.
    createDatabaseLister().process(tran)
    for (db in databases()) if (isIntrospected(db)) retrieveSchemas(tran, db)
  }

  private fun retrieveSchemas(tran: DBTransaction, db: D) {
    reportIntrospectingDatabase(db.name)
    // Asks the database's retriever for its schemas alone, whereas that retriever's process would
    // read the objects too.
    createDatabaseRetriever(tran, db).retrieveSchemas()
  }

  @Suppress("UNCHECKED_CAST")
  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    // Kotlin's assert is checked only when JVM assertions are enabled.
    assert(initialized) { "Introspector is not initialized yet." }
    // With no databases given, every database of the root is read, introspected or not.
    val dbs = if (databases.isEmpty()) databases() else databases.map { it as D }
    // All the databases share one transaction.
    inTransaction { tran -> dbs.forEach { retrieveSchemas(tran, it) } }
  }

  @Suppress("UNCHECKED_CAST")
  override fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    // A set that keeps insertion order, so a schema named directly and again through its database
    // is read only once, in the order it was first met.
    val schemas = LinkedHashSet<S>()
    // A database asks for its introspected schemas; nothing asked refreshes the databases first and takes every introspected schema.
    namespaces?.forEach { ns ->
      if (ns is BasicSchema) schemas.add(ns as S)
      else if (ns is BasicDatabase) ns.schemas.filter { isIntrospected(it) }.forEach { schemas.add(it as S) }
    }
    // Null and empty are treated alike. The databases are relisted, the session state is read, and
    // every introspected schema of every database is added.
    if (namespaces.isNullOrEmpty()) {
      introspectNamespacesInTran(tran)
      introspectSessionState(tran)
      databases().forEach { db -> db.schemas.filter { isIntrospected(it) }.forEach { schemas.add(it as S) } }
    }
    // Each schema gets its own retriever, with an error label that names it.
    for (schema in schemas) handleErrors("Introspect schema ${schema.name}") { createSchemaRetriever(tran, schema).process() }
    // Runs once after all the schemas, even when none were read.
    postIntrospectionProcess()
  }

  override fun getDefaultScope(): TreePattern = MULTI_DB_SCOPE

  @Suppress("UNCHECKED_CAST")
  override fun introspectNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean,
                                           result: MutableMap<BasicElement, Array<String>>) {
    // Walks from each element up through its parents to the first database (the element itself if
    // it is one). Elements with no database above them group under null and are skipped.
    val byDatabase = elements.groupBy { e -> generateSequence(e) { it.parent }.firstOrNull { it is BasicDatabase } }
    // All the groups are read in one transaction.
    inTransaction { tran ->
      byDatabase.forEach { (db, es) -> if (db != null) createDatabaseRetriever(tran, db as D).retrieveNativeDefinitions(es, withNestedElements, result) }
    }
  }

  // This D shadows the enclosing class's D.
  abstract inner class BaseDatabaseRetriever<D : BasicModDatabase>(transaction: DBTransaction, database: D)
    : AbstractDatabaseRetriever<D>(transaction, database) {
    /**
     * Schemas come first, then objects; the outer retrieveSchemas calls only the first of these.
     */
    override fun process() {
      retrieveSchemas()
      retrieveObjects()
    }
  }
}
