/*
 * Holds one access-method support procedure entry with its left and right data types, and
 * round-trips it through a six-field pipe-separated string.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model.properties

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.text.nullize

data class PgAmProc(
  val id: Long,
  val supportNum: Int,
  val left: DataType,
  val right: DataType,
  val procId: Long,
  var procSig: String?) {
  constructor(serialized: String) : this(serialized.split('|'))
  private constructor(split: List<String>) : this(
    id = split.getOrNull(0)?.nullize()?.let { it.toLong() } ?: Long.MIN_VALUE,
    supportNum = split.getOrNull(1)?.let { it.toInt() } ?: 0,
    left = split.getOrNull(2)?.let { DataTypeFactory.deserialize(it.unescapeAm()) } ?: DataType.UNKNOWN,
    right = split.getOrNull(3)?.let { DataTypeFactory.deserialize(it.unescapeAm()) } ?: DataType.UNKNOWN,
    procId = split.getOrNull(4)?.nullize()?.let { it.toLong() } ?: Long.MIN_VALUE,
    procSig = split.getOrNull(5)?.nullize()?.run(::unescapeAm))

  /**
   * Writes the fields in the order the private constructor reads them, serializing each type with
   * DataTypeFactory and then escaping it, which reverses the parsing steps.
   */
  fun serialize(): String {
    return StringBuilder()
      .append(nullizeId(id)).append('|')
      .append(supportNum).append('|')
      .append(escapeAm(DataTypeFactory.serialize(left))).append('|')
      .append(escapeAm(DataTypeFactory.serialize(right))).append('|')
      .append(nullizeId(procId)).append('|')
      .append(escapeAm(procSig ?: ""))
      .toString()
  }
}
