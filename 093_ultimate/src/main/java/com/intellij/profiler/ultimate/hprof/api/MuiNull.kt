package com.intellij.profiler.ultimate.hprof.api

import com.intellij.profiler.ultimate.hprof.api.visitors.MuiIndexedVisitor

/**
 * Element in arrays that holds zero ids.
 */
object MuiNull : MuiInstance {
  override val id: Long
    get() = throw UnsupportedOperationException()
  /**
   * Returning NoType lets callers recognise the null slot without calling a throwing member.
   */
  override val type: MuiType
    get() = NoType
  override val instanceSize: Long
    get() = throw UnsupportedOperationException()
  override val isRoot: Boolean
    get() = throw UnsupportedOperationException()
  override val prettyName: String
    get() = "NULL"

  override val retainedSize: Long?
    get() = throw UnsupportedOperationException()

  fun forEachReference(block: MuiIndexedVisitor<MuiInstance>) {
    throw UnsupportedOperationException()
  }
}
