/*
 * Runs SQL on a DBTransaction and maps each result row to a Java class, for introspection query
 * classes to extend. The reified inline helpers take the class from the type argument and hand it
 * to the Class-taking versions. List results wrap the row layout picked by rowLayout in
 * Layouts.listOf, and single results wrap a one-column or struct layout in Layouts.rowOf.
 * processList sends rows one by one to a callback through runQueryHandleEachRow, while every
 * retrieve variant ends in retrieve, which pairs the query and layout in an SqlQuery and calls
 * runQuery.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.core.RowLayout
import com.intellij.database.remote.jdba.sql.SqlQuery
import org.intellij.lang.annotations.Language

@Suppress("SqlDialectInspection", "SqlNoDataSourceInspection")
open class BaseIntroQueries : IntrospectionQueryContext() {

  protected inline fun <reified R> DBTransaction.processList(
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null,
    noinline action: (R) -> Unit
  ) {
    // A null parameter array becomes an empty one so it can be spread into the vararg, and the
    // handler is passed as null. This overload lets callers give only the query and a trailing
    // action lambda.
    processList(R::class.java, query, *(parameters ?: emptyArray()), exceptionHandler = null, action = action)
  }


  protected inline fun <reified R> DBTransaction.processList(
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null,
    noinline exceptionHandler: ((Throwable) -> Boolean)? = null,
    noinline action: (R) -> Unit
  ) {
    processList(R::class.java, query, *(parameters ?: emptyArray()), exceptionHandler = exceptionHandler, action = action)
  }

  protected fun <R> DBTransaction.processList(
    item: Class<R>,
    @Language("SQL") query: String,
    vararg parameters: Any?,
    exceptionHandler: ((Throwable) -> Boolean)? = null,
    action: (R) -> Unit
  ) {
    // Rows are mapped with the layout that rowLayout picks and passed to action. The
    // exceptionHandler goes through unchanged, with null when the caller gave none, together with
    // a fixed 1000.
    runQueryHandleEachRow(SqlQuery(query, Layouts.listOf(rowLayout(item))), parameters, 1000, exceptionHandler, action)
  }

  protected inline fun <reified R> DBTransaction.retrieveList(
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): List<R> {
    return retrieveList(R::class.java, query, parameters)
  }

  @Suppress("UNCHECKED_CAST")
  protected fun <R> DBTransaction.retrieveList(
    item: Class<R>,
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): List<R> {
    // The cast is unchecked because generics are erased, so a wrong element type only fails when
    // an element is later used as R.
    return retrieve(Layouts.listOf(rowLayout(item)), query, parameters) as List<R>
  }

  // Primitives and strings are read as a single column, anything else as a struct
  private fun <R> rowLayout(item: Class<R>): RowLayout<R> {
    // String, primitive classes and their boxed types such as Integer map to one column; anything
    // else goes through structOf.
    return if (!item.isPrimitive && (item as Class<*>).kotlin.javaPrimitiveType == null && item != String::class.java) {
      Layouts.structOf(item)
    }
    else {
      Layouts.oneOf(item)
    }
  }

  protected inline fun <reified R> DBTransaction.retrieveOne(
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): R {
    return retrieveOne(R::class.java, query, parameters)
  }

  protected inline fun <reified R> DBTransaction.retrieveOneStruct(
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): R {
    return retrieve(Layouts.rowOf(Layouts.structOf(R::class.java)), query, parameters)
  }

  protected fun <R> DBTransaction.retrieveOne(
    item: Class<R>,
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): R {
    // This always uses oneOf and never rowLayout, so a multi-field class read here is still
    // treated as one column. Use retrieveOneStruct for such classes.
    return retrieve(Layouts.rowOf(Layouts.oneOf(item)), query, parameters)
  }

  // The same queries with the transaction as first argument, the form the catalog queries of ClickHouse, Snowflake and
  // Vertica call (named apart on the JVM, where the receiver is a first argument too).
  @JvmName("processListOf")
  protected fun <R> processList(
    transaction: DBTransaction,
    item: Class<R>,
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null,
    exceptionHandler: ((Throwable) -> Boolean)? = null,
    action: (R) -> Unit
  ) {
    // The nullable array is turned into the vararg form the extension expects, so null here means
    // no parameters.
    transaction.processList(item, query, *(parameters ?: emptyArray()), exceptionHandler = exceptionHandler, action = action)
  }

  @JvmName("retrieveListOf")
  protected fun <R> retrieveList(transaction: DBTransaction, item: Class<R>, @Language("SQL") query: String,
                                 parameters: Array<out Any?>? = null): List<R> = transaction.retrieveList(item, query, parameters)

  @JvmName("retrieveOneOf")
  protected fun <R> retrieveOne(transaction: DBTransaction, item: Class<R>, @Language("SQL") query: String,
                                parameters: Array<out Any?>? = null): R = transaction.retrieveOne(item, query, parameters)

  @JvmName("retrieveOf")
  protected fun <R> retrieve(transaction: DBTransaction, layout: ResultLayout<R>, @Language("SQL") query: String,
                             parameters: Array<out Any?>? = null): R = transaction.retrieve(layout, query, parameters)

  protected fun <R> DBTransaction.retrieve(
    layout: ResultLayout<R>,
    @Language("SQL") query: String,
    parameters: Array<out Any?>? = null
  ): R {
    // Parameters are passed on as given, null included; processList alone turns null into an empty
    // array first.
    return runQuery(SqlQuery(query, layout), parameters)
  }
}
