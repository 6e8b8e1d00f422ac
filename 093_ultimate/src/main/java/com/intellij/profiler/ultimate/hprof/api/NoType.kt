/*
 * A type placeholder used by MuiStub. Every property except supertype throws
 * UnsupportedOperationException, so callers must check for it before reading names, sizes or
 * fields.
 */
package com.intellij.profiler.ultimate.hprof.api

internal object NoType : MuiType {
  override val id: Long
    get() = throw UnsupportedOperationException()
  override val name: String
    get() = throw UnsupportedOperationException()
  override val instanceCount: Int
    get() = throw UnsupportedOperationException()
  override val instanceSize: Long
    get() = throw UnsupportedOperationException()
  override val totalSize: Long
    get() = throw UnsupportedOperationException()
  override val retainedSize: Long
    get() = throw UnsupportedOperationException()
  override val fields: Array<MuiField>
    get() = throw UnsupportedOperationException()
  /**
   * Returns null instead of throwing, so a walk up the supertypes ends at once.
   */
  override val supertype: MuiType?
    get() = null
  override val isArray: Boolean
    get() = throw UnsupportedOperationException()
}
