/*
 * Describes a heap type's identity, counts, sizes, fields and supertype, with a short-name helper.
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

  val fields: Array<MuiField>

  val supertype: MuiType?

  val isArray: Boolean

  fun getShortName(): String? {
    // Keeps the text after the last dot, so "a.b.C" gives "C"; a name without a dot stays whole.
    return name?.let { fqn -> fqn.substring(StringUtil.lastIndexOf(fqn, '.', 0, fqn.length) + 1) }
  }
}
