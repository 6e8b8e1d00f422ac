/*
 * A heap class: its counts, sizes, fields, supertype and array flag, plus a derived simple name.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.openapi.util.text.StringUtil

interface MuiType : MuiElement {

  val id: Long

  val name: String?

  val instanceCount: Int

  val instanceSize: Long

  val totalSize: Long

  val retainedSize: Long?

  val fields: Array<out MuiField>

  val supertype: MuiType?

  val isArray: Boolean

  fun getShortName(): String? {
    val fqn = name ?: return null
    // With no dot the index is -1, so substring(0) returns the whole name; java.util.List yields
    // List.
    val index = StringUtil.lastIndexOf(fqn, '.', 0, fqn.length)
    return fqn.substring(index + 1)
  }
}
