/*
 * Holds the input for callable statements, which is a basis plus a parameter decoration, together
 * with descriptors for out and in parameters.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.remote.jdbc.RemoteCallableStatement

class CallableStatementData(override val basis: CallableStatementBasis, decoration: ParameterizedStatementDecoration) :
  ParameterizedStatementData(basis, decoration) {

  companion object {
    const val ORA_CURSOR: Int = -10

    private val RESULT_SET_PARAMETERS: List<Int> = listOf(ORA_CURSOR)
  }

  class SimpleOutParameter<V> @JvmOverloads constructor(
    override val index: Int,
    override val type: Int,
    override val scale: Int = 0,
    @Suppress("unused")
    val name: String? = null,
    @Suppress("UNCHECKED_CAST")
    val retriever: RemoteCallableStatement.(index: Int) -> V = { getObject(it) as V }
  ) : TypedOutParameter<V>() {
    // True only when type equals ORA_CURSOR, since that is the list's single entry.
    val expectsResultSet get() = type in RESULT_SET_PARAMETERS

    // The default retriever calls getObject at index with an unchecked cast, so a mismatched V
    // only fails where the value is used.
    override fun retrieve(statement: RemoteCallableStatement): V = statement.retriever(index)
  }

  class InParameter(val index: Int, val data: ColumnQueryData)
}
