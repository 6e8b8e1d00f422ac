package com.intellij.database.dialects.oracle.debugger

import java.sql.Types

/**
 * A call the debugger runs in the target's session: its PL/SQL [text] with '?' parameters, and the output parameters
 * its object registers, each by its 1-based index, its JDBC type and the value it holds until one is read back.
 */
abstract class CallDefinition(val text: String) {
  /** One output parameter: [size] is the room of a string, [typeName] the SQL type of an array. */
  class OutParameter<T>(val index: Int, val sqlType: Int, val defaultValue: T?, val size: Int = 0, val typeName: String? = null)

  private val myOutParameters = ArrayList<OutParameter<*>>()

  /** The output parameters in the order they were registered. */
  val outParameters: List<OutParameter<*>> get() = myOutParameters

  private fun <T> register(parameter: OutParameter<T>): OutParameter<T> {
    myOutParameters.add(parameter)
    return parameter
  }

  protected fun registerByte(index: Int, defaultValue: Byte = 0): OutParameter<Byte> =
    register(OutParameter(index, Types.TINYINT, defaultValue))

  protected fun registerShort(index: Int, defaultValue: Short = 0): OutParameter<Short> =
    register(OutParameter(index, Types.SMALLINT, defaultValue))

  protected fun registerInt(index: Int, defaultValue: Int = 0): OutParameter<Int> =
    register(OutParameter(index, Types.INTEGER, defaultValue))

  /** A number read back as a flag: non-zero is true. */
  protected fun registerBitBool(index: Int): OutParameter<Boolean> =
    register(OutParameter(index, Types.INTEGER, false))

  protected fun registerString(index: Int, size: Int): OutParameter<String> =
    register(OutParameter(index, Types.VARCHAR, null, size))

  /** A collection of strings of the named SQL type. */
  protected fun registerStringArray(index: Int, typeName: String): OutParameter<Array<String>> =
    register(OutParameter(index, Types.ARRAY, null, 0, typeName))
}
