/*
 * Reads Vertica's catalog into the model at three levels. The database lister renews databases by
 * id and name. The database retriever renews schemas and marks the session's current one. The
 * schema retriever renews views and functions and, when sources are wanted, loads their texts.
 * Schemas, views and routines are each read inside refresh, so children the queries no longer
 * return are removed.
 */
package com.intellij.database.dialects.vertica.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospector
import com.intellij.database.dialects.vertica.introspector.VertIntroQueries.DbInfo
import com.intellij.database.dialects.vertica.model.VertDatabase
import com.intellij.database.dialects.vertica.model.VertRoot
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project

/** Vertica's native introspector, over its catalog: the databases (the current first), their schemas, views and functions with their sources. */
class VertIntrospector(project: Project, modelFactory: ModelFactory)
  : BaseMultiDatabaseIntrospector<VertRoot, VertDatabase, VertSchema>(Dbms.VERTICA, project, modelFactory) {

  override fun createDatabaseLister(): DatabaseLister<*, *> = object : DatabaseLister<DbInfo, VertDatabase>() {
    override fun listDatabases(tran: DBTransaction): List<DbInfo> = VertIntroQueries.retrieveDatabases(tran)
    // renew finds or creates the database by id. resetSyncPending then keeps it from being dropped
    // as stale. A null db.name throws here.
    override fun applyDatabase(databases: ModNamingFamily<*>, db: DbInfo): VertDatabase =
      ((databases as ModNamingIdentifyingFamily<*>).renew(db.id, db.name!!) as VertDatabase).also { it.resetSyncPending() }
    // Only index 0 counts as current, so the order that retrieveDatabases returns decides which
    // database is current.
    override fun isCurrent(idx: Int, db: DbInfo): Boolean = idx == 0
  }

  override fun createDatabaseRetriever(transaction: DBTransaction, database: VertDatabase): BaseDatabaseRetriever<VertDatabase> =
    object : BaseDatabaseRetriever<VertDatabase>(transaction, database) {
      override fun retrieveSchemas() {
        val list = VertIntroQueries.retrieveSchemas(transaction, database)
        // The current schema is read once per call and compared by exact name: a schema whose name
        // differs only in case is not marked current.
        val current = VertIntroQueries.retrieveSessionInfo(transaction).current_schema
        inDatabase { db ->
          val schemas = db.schemas as ModNamingIdentifyingFamily<*>
          refresh(schemas) {
            // resetSyncPending spares each listed schema from removal at the end of refresh. A
            // null is_system counts as not system.
            for (sc in list) (schemas.renew(sc.id, sc.name!!) as VertSchema).apply {
              resetSyncPending(); comment = sc.comment; isSystem = sc.is_system == true; owner = sc.owner; isCurrent = sc.name == current
            }
          }
          // Sorting runs after refresh, so only the schemas that survived it are ordered.
          schemas.sort()
        }
      }
    }

  override fun createSchemaRetriever(transaction: DBTransaction, schema: VertSchema): AbstractSchemaRetriever<VertSchema> =
    SchemaRetriever(transaction, schema)

  inner class SchemaRetriever(transaction: DBTransaction, schema: VertSchema) : AbstractSchemaRetriever<VertSchema>(transaction, schema) {
    // Returns false for every transaction and schema, so the base retriever is never told that a
    // schema can be read incrementally.
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: VertSchema) = false

    override fun retrieveMainContent() {
      inSchema { s ->
        refresh(s.views) {
          VertIntroQueries.processViews(transaction, s) { v ->
            s.views.renew(v.id, v.name!!).apply { resetSyncPending(); comment = v.comment; isTemporary = v.is_temp }
          }
        }
        // Every routine this query returns gets the FUNCTION kind.
        refresh(s.routines) {
          VertIntroQueries.processUdfs(transaction, s) { f ->
            s.routines.renew(f.id, f.name!!).apply { resetSyncPending(); routineKind = DasRoutine.Kind.FUNCTION; language = f.language; comment = f.comment }
          }
        }
        // The function loader matches rows by object id among s.routines, so it has to run after
        // the routines above have been renewed.
        if (withSources) model.writeSources {
          VertViewSourcesLoader(this, s).run()
          VertFunctionSourcesLoader(this, s).run()
        }
      }
    }
  }

  /** Runs the reading with the family's elements marked, then drops the ones it did not list. */
  private inline fun refresh(family: ModFamily<*>, read: () -> Unit) {
    family.markChildrenAsSyncPending()
    read()
    // If read throws, this step is skipped and the family's children stay marked as sync pending.
    family.removeSyncPendingChildren()
  }

  class Factory : DBIntrospector.Factory {
    override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector = VertIntrospector(project, modelFactory)
    /**
     * Every server version is accepted.
     */
    override fun isSupported(version: Version) = true
    /**
     * Reports outdated-element checks as unsupported, for any element or null.
     */
    override fun isOutdatedCheckSupported(e: BasicElement?) = false
    override fun getVersion(kind: ObjectKind) = VERSION.get(kind)

    /**
     * VERSION adds nothing to PerObjectVersion, so each kind gets that class's own result.
     */
    object VERSION : PerObjectVersion()
  }
}
