/*
 * Runs introspection for dialects where the model root is itself the only database. Schema
 * retrieval for the root is left to the subclass through retrieveAndApplySchemas.
 * Auto-introspection picks the schemas to process, either the ones passed in or every introspected
 * schema after refreshing namespaces and session state. It hands them to introspectSchemasAuto and
 * then always calls postIntrospectionProcess. Native definitions are read by a retriever made
 * inside a transaction for the root.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSingleDatabaseRoot
import com.intellij.database.util.TreePattern
import com.intellij.openapi.project.Project

abstract class BaseSingleDatabaseIntrospector<R : BasicModSingleDatabaseRoot, S : BasicModSchema>
protected constructor(dbms: Dbms, project: Project, modelFactory: ModelFactory) : BaseIntrospector<R, R, S>(dbms, project, modelFactory) {

  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    assert(initialized) { "Introspector is not initialized yet." }
    // Only an empty argument list or the model root itself passes; both lead to the same full
    // schema retrieval.
    assert(databases.isEmpty() || databases.size == 1 && databases[0] == model.root) { "Invalid or alien databases." }
    retrieveAndApplySchemas()
  }

  abstract fun retrieveAndApplySchemas()

  override fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    var filtered = ArrayList<S>()
    val root = model.root as BasicSingleDatabaseRoot
    // Null namespaces act like an empty collection. Non-schema namespaces are dropped, so a list
    // holding only those also takes the full path below.
    namespaces?.forEach { namespace ->
      assert(model.contains(namespace))
      if (namespace is BasicSchema) filtered.add(namespace as S)
    }

    with(filtered) {
      // With nothing requested, namespaces and session state are refreshed first so that
      // isIntrospected sees current schemas. Example: namespaces [schema A] gives only A, while
      // null gives every introspected schema.
      if (isEmpty()) {
        introspectNamespacesInTran(tran)
        introspectSessionState(tran)
        addAll(root.schemas.asSequence().filter { isIntrospected(it) }.map { it as S })
      }
    }

    // The list can still be empty when no schema is introspected; the schema pass is skipped but
    // post-processing still runs.
    if (!filtered.isEmpty()) {
      introspectSchemasAuto(tran, filtered)
    }
    postIntrospectionProcess()
  }

  protected abstract fun introspectSchemasAuto(tran: DBTransaction, schemas: List<S>)

  override fun getDefaultScope(): TreePattern {
    return SINGLE_DB_SCOPE
  }

  override fun introspectNativeDefinitions(elements: Iterable<BasicElement>,
                                           withNestedElements: Boolean,
                                           result: MutableMap<BasicElement, Array<String>>) {
    inTransaction {
      // The retriever is bound to this transaction and fills result in place.
      val retriever = createDatabaseRetriever(it, model.root as R)
      retriever.retrieveNativeDefinitions(elements, withNestedElements, result)
    }
  }

  abstract inner class BaseDatabaseRetriever<D : BasicModSingleDatabaseRoot>(transaction: DBTransaction)
    : AbstractDatabaseRetriever<D>(transaction, model.root as D)
}
