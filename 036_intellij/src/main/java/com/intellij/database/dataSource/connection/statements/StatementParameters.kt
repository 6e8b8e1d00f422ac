package com.intellij.database.dataSource.connection.statements

import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

/** An out parameter of a call: its number, JDBC type and scale; registered before the call, read after it. */
interface OutParameter<T> {
  val index: Int
  val type: Int
  val scale: Int

  fun register(statement: RemoteCallableStatement)

  fun retrieve(statement: RemoteCallableStatement): T
}

abstract class TypedOutParameter<V> : OutParameter<V> {
  override fun register(statement: RemoteCallableStatement) = statement.registerOutParameter(index, type)
}

/**
 * A parameterized statement's text; parameters after [escapeIdx] (numbered from 1) are patterns whose wildcards are
 * escaped. [placeholders] are the parameters' offsets in the text.
 */
open class ParameterizedStatementBasis @JvmOverloads constructor(val sql: String,
                                                                 val escapeIdx: Int = Int.MAX_VALUE,
                                                                 val placeholders: IntArray = IntArray(0))

/** A call's text with its out parameters. */
class CallableStatementBasis @JvmOverloads constructor(sql: String,
                                                       val outParameters: List<OutParameter<*>>,
                                                       escapeIdx: Int = Int.MAX_VALUE,
                                                       placeholders: IntArray = IntArray(0))
  : ParameterizedStatementBasis(sql, escapeIdx, placeholders)

/** The values of a run's in parameters. */
class ParameterizedStatementDecoration(val inParameters: List<CallableStatementData.InParameter>)

open class ParameterizedStatementData(open val basis: ParameterizedStatementBasis, val decoration: ParameterizedStatementDecoration)

/** Builds a parameterized statement's values (numbered from 1 in the order added) and out parameters. */
class StatementParameters {
  private val inParameters = ArrayList<CallableStatementData.InParameter>()
  private val outParameters = ArrayList<OutParameter<*>>()
  private var offsets = IntArray(0)
  private var escapeIdx = Int.MAX_VALUE

  private fun add(data: ColumnQueryData) = apply { inParameters.add(CallableStatementData.InParameter(inParameters.size + outParameters.size + 1, data)) }

  fun parameters(data: List<ColumnQueryData>) = apply { data.forEach { add(it) } }

  fun placeholdersOffsets(offsets: IntArray?) = apply { this.offsets = offsets ?: IntArray(0) }

  /** The parameters added from now on are patterns, their wildcards escaped. */
  fun escaped() = apply { escapeIdx = inParameters.size + outParameters.size }

  fun text(value: String?) = add(ColumnQueryData(SimpleColumn(Types.VARCHAR, "java.lang.String"), value))

  fun integer(value: Int) = add(ColumnQueryData(SimpleColumn(Types.INTEGER, "java.lang.Integer"), value))

  fun obj(value: Any?) = add(ColumnQueryData(SimpleColumn(Types.OTHER, value?.javaClass?.name), value))

  /** An out parameter of the JDBC type, at the next number. */
  fun parameter(index: Int, type: Int) = apply { outParameters.add(CallableStatementData.SimpleOutParameter<Any?>(index, type)) }

  fun asDecoration() = ParameterizedStatementDecoration(ArrayList(inParameters))

  fun asBasis(sql: String) = ParameterizedStatementBasis(sql, escapeIdx, offsets)

  fun asData(sql: String) = ParameterizedStatementData(asBasis(sql), asDecoration())

  fun asCallBasis(sql: String) = CallableStatementBasis(sql, ArrayList(outParameters), escapeIdx, offsets)

  fun asCallData(sql: String) = CallableStatementData(asCallBasis(sql), asDecoration())

  private class SimpleColumn(private val type: Int, private val javaClassName: String?) : ColumnDescriptor {
    override fun getName() = ""
    override fun getTypeName(): String? = null
    override fun getType() = type
    override fun getJavaClassName() = javaClassName
  }
}
