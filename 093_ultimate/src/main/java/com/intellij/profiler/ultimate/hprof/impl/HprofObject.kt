/*
 * Describes one heap object of a dump and derives its class, size and root status from the
 * snapshot it belongs to.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import org.jetbrains.annotations.Nls

interface HprofObject : MuiInstance {
  override val id: Long
  val classId: Long
  val elementCount: Int
  val shallowSize: Long
  override val prettyName: String?
  val offset: Long
  val snapshot: HprofDump

  companion object {
    /**
     * Builds a placeholder with -1 ids and zero sizes; because its snapshot getter throws, reading
     * type or isRoot on a stub also throws.
     */
    fun createStub(elementCount: Int, @Nls prettyName: String): HprofObject = object : HprofObject {
      override val id: Long = -1L
      override val classId: Long = -1L
      override val elementCount = elementCount
      override val shallowSize: Long = 0
      override val prettyName: String? = prettyName
      override val offset: Long = -1L

      override val snapshot: HprofDump
        get() = throw UnsupportedOperationException("Snapshot is not accessible from stub element")
      override val retainedSize: Long = 0L
    }
  }

  /**
   * A classId missing from snapshot.classes raises IllegalArgumentException rather than returning
   * null.
   */
  override val type: HprofClass
    get() = snapshot.classes[classId] ?: throw IllegalArgumentException("Class[id=$classId] isn't found")

  override val instanceSize: Long
    get() = shallowSize

  override val isRoot: Boolean
    get() = snapshot.roots.roots.contains(id)
}
