/*
 * Holds three catalog permission flags, builds them through of() so the all-false case reuses one
 * shared instance, and round-trips them through a short letter string. import_ checks for each
 * letter anywhere in the string, so letter order is irrelevant.
 */
package com.intellij.database.dialects.oracle.introspector

import com.intellij.database.model.choose

data class OraCatalogAccessPermissions(val hasSCR: Boolean, val hasSAD: Boolean, val fast: Boolean) {
  companion object {
    val nothing = OraCatalogAccessPermissions(false, false, false)
    fun of(hasSCR: Boolean = false, hasSAD: Boolean = false, fastTables: Boolean = false): OraCatalogAccessPermissions =
      if (!hasSCR && !hasSAD && !fastTables) nothing else OraCatalogAccessPermissions(hasSCR, hasSAD, fastTables)
    // Parses the letter form produced by export()
    fun import_(str: String): OraCatalogAccessPermissions = of(str.contains('C'), str.contains('D'), str.contains("F"))
  }

  /**
   * True when either SCR or SAD is set; fast plays no part.
   */
  val accessDBA get() = hasSCR || hasSAD

  // Encodes the flags as letters: C = SCR, D = SAD, F = fast
  fun export(): String = hasSCR.choose("C", "") + hasSAD.choose("D", "") + fast.choose("F", "")

  override fun toString(): String {
    // With fast set but neither SCR nor SAD, this still prints "nothing", hiding fast.
    if (!hasSCR && !hasSAD) return "nothing"
    val b = StringBuffer(12)
    if (hasSCR) b.append("SCR")
    if (hasSCR && hasSAD) b.append('+')
    if (hasSAD) b.append("SAD")
    if (fast) b.append("+fast")
    return b.toString()
  }
}
