/*
 * A name-only placeholder instance: id -1, zero size, no retained size, not a root, and NoType as
 * its type, which throws on most queries.
 */
package com.intellij.profiler.ultimate.hprof.api

class MuiStub(override val prettyName: String?) : MuiInstance {

  override val id: Long
    get() = -1L
  override val type: MuiType
    get() = NoType
  override val instanceSize: Long
    get() = 0L
  override val retainedSize: Long?
    get() = null
  override val isRoot: Boolean
    get() = false
}
