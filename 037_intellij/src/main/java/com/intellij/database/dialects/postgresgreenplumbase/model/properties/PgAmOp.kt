/*
 * Holds one access-method operator entry and converts it to and from a pipe-separated string of
 * six fields, which are parsed in the same order that serialize writes them.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model.properties

import com.intellij.util.text.nullize

data class PgAmOp(
  val id: Long,
  val strategy: Int,
  val opId: Long,
  val opSig: String,
  val sortFamilyId: Long,
  val sortFamily: String?
) {
  constructor(serialized: String) : this(serialized.split('|'))
  /**
   * Missing or empty id fields become Long.MIN_VALUE and a missing strategy becomes 0; for
   * example, "7|2||x" gives id 7 and strategy 2, opId and sortFamilyId become Long.MIN_VALUE, and
   * sortFamily is null.
   */
  private constructor(split: List<String>) : this(
    id = split.getOrNull(0)?.nullize()?.let { it.toLong() } ?: Long.MIN_VALUE,
    strategy = split.getOrNull(1)?.let { it.toInt() } ?: 0,
    opId = split.getOrNull(2)?.nullize()?.let { it.toLong() } ?: Long.MIN_VALUE,
    opSig = (split.getOrNull(3) ?: "").unescapeAm(),
    sortFamilyId = split.getOrNull(4)?.nullize()?.let { it.toLong() } ?: Long.MIN_VALUE,
    sortFamily = split.getOrNull(5)?.nullize()?.run(::unescapeAm)
  )


  fun serialize(): String {
    return StringBuilder()
      .append(nullizeId(id)).append('|')
      .append(strategy).append('|')
      .append(nullizeId(opId)).append('|')
      .append(escapeAm(opSig)).append('|')
      .append(nullizeId(sortFamilyId)).append('|')
      .append(escapeAm(sortFamily ?: ""))
      .toString()
  }
}
