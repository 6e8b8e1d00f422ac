/*
 * Runs introspection SQL queries inside a DBTransaction after parameter substitution, logging
 * progress and recording timing and row counts into query statistics. Contexts can nest: a child
 * layers its own parameter map over the parent's evaluator, forwards log messages to the parent,
 * and falls back to the parent's statistics when it has none. Each perform method first builds a
 * CommonPreprocessor from the layered evaluators and preprocesses the query. It then passes the
 * resulting text and bindable parameters either to a single-shot runner or to a pack-by-pack fetch
 * loop. Subclasses can adjust preprocessing by overriding queryPostPreprocess or
 * createPreprocessor.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.dialects.base.introspector.query.CascadeMapEvaluator
import com.intellij.database.dialects.base.introspector.query.CommonPreprocessor
import com.intellij.database.dialects.base.introspector.query.Evaluator
import com.intellij.database.dialects.base.introspector.query.MapEvaluator
import com.intellij.database.dialects.base.introspector.query.PreprocessedQuery
import com.intellij.database.layoutedQueries.DBQueryRunner
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.choose
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.openapi.diagnostic.Logger

import org.intellij.lang.annotations.Language

/**
 * Introspection Queries Context with convenience methods to run queries with query statistics tracking.
 */
open class IntrospectionQueryContext(
  val parentContext: IntrospectionQueryContext? = null,
  log: Logger? = null
) {
  protected val parametersMap = newParametersMap()
  /**
   * Chosen once at construction: a root context reads only its own map, while a child wraps its
   * map together with the parent's evaluator through CascadeMapEvaluator.
   */
  protected val parametersEvaluator: Evaluator = if (parentContext == null) {
    MapEvaluator(parametersMap)
  }
  else {
    CascadeMapEvaluator(parametersMap, parentContext.parametersEvaluator)
  }
  @JvmField
  val log: Logger = log ?: parentContext?.log ?: Logger.getInstance(IntrospectionQueryContext::class.java)
  /**
   * When null, the runners use the direct parent's statistics; they look only one level up.
   */
  var statistics: QueryStats? = null

  fun setQueryParameter(name: String, value: Any?) {
    // A null value removes the name rather than storing null.
    if (value != null) parametersMap[name] = value else parametersMap.remove(name)
  }

  /**
   * Hook reached through QueryPreprocessor.postPreprocess; the default leaves the buffer untouched
   * and returns false.
   */
  protected open fun queryPostPreprocess(buf: StringBuilder): Boolean {
    return false
  }

  protected open fun createPreprocessor(parametersEvaluator: Evaluator = this.parametersEvaluator): CommonPreprocessor = QueryPreprocessor(parametersEvaluator)

  /**
   * Inner so that postPreprocess can call the enclosing context's overridable queryPostPreprocess.
   */
  inner class QueryPreprocessor(evaluator: Evaluator) : CommonPreprocessor(true, evaluator) {
    override fun postPreprocess(buf: StringBuilder): Boolean = queryPostPreprocess(buf)
  }

  protected fun makePreprocessor(namedParameters: Map<String, Any?>? = null): CommonPreprocessor =
    when {
      // An empty map takes the same path as null, so no extra cascade layer is added for it.
      namedParameters.isNullOrEmpty() -> createPreprocessor(parametersEvaluator)
      else -> createPreprocessor(CascadeMapEvaluator(namedParameters, parametersEvaluator))
    }

  protected fun <X> preprocessQuery(
    query: SqlQuery<X>,
    namedParameters: Map<String, Any?>? = null,
    freeParameters: Array<out Any?>? = null
  ): PreprocessedQuery<X> {
    val preprocessor = makePreprocessor(namedParameters)
    // Free parameters are set only when at least one is given.
    if (!freeParameters.isNullOrEmpty()) preprocessor.setFreeParameters(*freeParameters)
    return preprocessor.preprocess(query)
  }

  /**
   * Uses only the context's parameters, with no per-call named or free parameters.
   */
  fun <R> DBTransaction.performQuery(query: SqlQuery<R>): R {
    val pq = preprocessQuery(query)
    return runQuery(pq.query, pq.bindableParameters)
  }

  fun <X> DBTransaction.performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, packSize: Int = 1000, action: (X) -> Unit) {
    val pq = preprocessQuery(query)
    runQueryHandleEachRow<X>(pq.query, pq.bindableParameters, packSize, null, action)
  }

  @JvmName("performQueryIn")
  fun <R> performQuery(tran: DBTransaction, query: SqlQuery<R>): R = tran.performQuery(query)

  /**
   * The cast only adjusts the generic type to match the non-null Iterable signature; nothing is
   * checked at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  fun <X> performQueryHandleEachRow(tran: DBTransaction, query: SqlQuery<out Iterable<X>?>, action: (X) -> Unit) =
    tran.performQueryHandleEachRow(query as SqlQuery<out Iterable<X>>, action = action)

  protected fun <X> DBTransaction.performQuery(query: SqlQuery<X>,
                                                     namedParameters: Map<String, Any?>?,
                                                     vararg freeParameters: Any?
  ): X {
    val pq = preprocessQuery(query, namedParameters, freeParameters)
    return runQuery(pq.query, pq.bindableParameters)
  }

  protected fun <R> DBTransaction.performQueryForList(
    query: SqlQuery<out Iterable<R>>,
    namedParameters: Map<String, Any?>? = null,
    packSize: Int = 4096
  ): List<R> {
    val pq = preprocessQuery(query, namedParameters)
    return runQueryForList(pq, packSize)
  }

  protected fun <R> DBTransaction.runQueryForList(preprocessedQuery: PreprocessedQuery<out Iterable<R>>,
                                                        packSize: Int = 4096,
                                                        listToCollect: MutableList<R>? = null
  ): List<R> {
    // A caller-supplied list is appended to and returned, which lets several queries collect into
    // one list.
    val list = listToCollect ?: mutableListOf()
    runQueryByPackIteratePack(preprocessedQuery.query, preprocessedQuery.bindableParameters, packSize,
                              action = RowsToList(list))
    return list
  }

  protected fun <R> DBTransaction.runQueryHandleEachRow(
    query: SqlQuery<out Iterable<R>>,
    parameters: Array<out Any?>? = null,
    packSize: Int = 4096,
    exceptionHandler: ((Throwable) -> Boolean)? = null,
    action: (R) -> Unit
  ) {
    runQueryByPackIteratePack(query, parameters, packSize, exceptionHandler,
                              EachRowHandler(action))
  }

  protected fun <R> DBTransaction.runQueryByPackIteratePack(
    query: SqlQuery<out Iterable<R>>,
    parameters: Array<out Any?>? = null,
    packSize: Int = 4096,
    exceptionHandler: ((Throwable) -> Boolean)? = null,
    action: (Iterable<R>) -> Unit
  ) {
    // Throws if the query has no display name, before any statistics are registered or a runner is
    // opened.
    val queryDisplayName = query.displayName!!
    logMessage("Performing query $queryDisplayName by portions of $packSize")
    val rec = (statistics ?: parentContext?.statistics)?.registerStart(queryDisplayName)
    var queryRunner: DBQueryRunner? = null
    var countOfPacks = 0
    var countOfRows = 0
    var failed = false
    val time1 = System.currentTimeMillis()
    try {
      @Suppress("RemoveRedundantQualifierName")
      queryRunner = this.query(query)
      parameters?.let { queryRunner.withParams(*it) }
      queryRunner.packBy(packSize)
      do {
        val pack: Iterable<R> = try {
          // The first pack comes from run() and each later one from nextPack(); a null pack ends
          // the loop.
          val next: Iterable<R>? = if (countOfPacks == 0) queryRunner.run() else queryRunner.nextPack()
          if (next == null) break
          ++countOfPacks
          // Counts elements through packSize; for example, packs of 4096 and 10 rows give
          // countOfPacks 2 and countOfRows 4106.
          countOfRows += packSize(next)
          next
        }
        catch (e: DBException) {
          // If the handler accepts a fetch error, the method returns quietly; the finally block
          // still closes the runner and records the counts gathered so far.
          if (exceptionHandler == null || !exceptionHandler(e)) {
            throw e
          }
          else {
            // just exit the method
            return
          }
        }
        // the action runs outside the fetch error handling
        action(pack)
      }
      while (true)
      logMessage("Fetched $countOfPacks portions with $countOfRows rows")
      logQueryDebugInfo(time1, queryDisplayName)
    }
    catch (e: Throwable) {
      failed = true
      // This also catches exceptions thrown by action, so the handler can suppress those as well.
      if (exceptionHandler == null || !exceptionHandler(e)) {
        logQueryDebugInfo(time1, queryDisplayName, e)
        throw e
      }
    }
    finally {
      // The runner stays null if this.query(query) threw, so there is nothing to close.
      queryRunner?.close()
      rec?.registerFinish(System.currentTimeMillis() - time1, countOfPacks, countOfRows, failed)
    }
  }

  /**
   * Any non-container pack, such as a single mapped object, counts as one row.
   */
  private fun packSize(pack: Any?) =
    when (pack) {
      null -> 0
      is Collection<*> -> pack.size
      is Array<*> -> pack.size
      is Map<*, *> -> pack.size
      else -> 1
    }


  protected fun <R> DBTransaction.runQuery(
    @Language("SQL") queryText: String,
    layout: ResultLayout<R>,
    parameters: Array<out Any?>? = null
  ) =
    run {
      val query = SqlQuery(queryText, layout)
      runQuery(query, parameters)
    }

  protected fun <R> DBTransaction.runQuery(
    query: SqlQuery<R>,
    parameters: Array<out Any?>? = null
  ): R {
    val stats = statistics ?: parentContext?.statistics
    val queryDisplayName = query.displayName!!
    logMessage("Performing query $queryDisplayName")
    // Created outside the try, so if creation fails there is nothing to close and no statistics
    // are recorded.
    val queryRunner = this.query(query)
    try {
      if (!parameters.isNullOrEmpty()) queryRunner.withParams(*parameters)
      // Registered only after parameters are bound, so failures while binding are not recorded in
      // the statistics.
      val rec = stats?.registerStart(queryDisplayName)
      var result: Any?
      var rows = 0
      var failed = false
      val time1 = System.currentTimeMillis()
      try {
        result = queryRunner.runOnce()
        if (result is Collection<*>) {
          rows = result.size
          logMessage("Fetched $rows rows")
        }
        else if (result is Array<*>) {
          rows = result.size
          logMessage("Fetched $rows items")
        }
        else if (result is Map<*, *>) {
          rows = result.size
          logMessage("Fetched $rows association pairs")
        }
        else if (result is Boolean) {
          // For an EXISTENCE layout, true counts as 1 row and false as 0; any other Boolean result
          // counts as 1.
          rows = if (query.layout.kind == ResultLayout.Kind.EXISTENCE) result.choose(1, 0) else 1
          logMessage("Fetched '$result'")
        }
        else {
          rows = 1
        }
        logQueryDebugInfo(time1, queryDisplayName)
      }
      catch (e: DBException) {
        failed = true
        logQueryDebugInfo(time1, queryDisplayName, e)
        throw e
      }
      finally {
        // A single-shot query is always recorded as one pack.
        rec?.registerFinish(System.currentTimeMillis() - time1, 1, rows, failed)
      }
      @Suppress("UNCHECKED_CAST")
      return result as R
    }
    finally {
      queryRunner.close()
    }
  }

  private fun logQueryDebugInfo(time1: Long, queryDisplayName: String, e: Throwable? = null) {
    val time2 = System.currentTimeMillis()
    // Converts milliseconds to seconds; for example, 1500 ms is logged as 1.5 s.
    val delta = (time2 - time1) / 1000.0
    logMessage(when(e) {
                 null -> "Query $queryDisplayName completed in $delta s."
                 is DBException -> "Query $queryDisplayName failed in $delta s. with DB exception: ${e.message}"
                 else -> "Query $queryDisplayName failed in $delta s. with exception ${e.javaClass.simpleName}: ${e.message}"
               })
  }

  protected open fun logMessage(message: String) {
    // Only the root context writes, at debug level; children forward messages upward, so an
    // override of logMessage in the root handles all messages from its descendants.
    if (parentContext == null)
      log.debug(message)
    else
      parentContext.logMessage(message)
  }
}
