package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import org.jetbrains.annotations.Nls

/**
 * Central interface for Hprof object. It contains all Hprof object data
 * and doesn't know about any details of loading/parsing/caching, etc.
 */
interface HprofObject : MuiInstance {

  override val id: Long

  val classId: Long

  val elementCount: Int

  val shallowSize: Long

  override val prettyName: @Nls String?

  val offset: Long

  val snapshot: HprofDump

  /**
   * Throws instead of returning null when the class record is missing from the snapshot, so
   * callers never get a null type.
   */
  val type: HprofClass
    get() = snapshot.classes[classId]
            ?: throw IllegalArgumentException("Class[id=$classId] isn't found")

  override val instanceSize: Long get() = shallowSize

  override val isRoot: Boolean get() = snapshot.roots.roots.containsKey(id)

  companion object {

    fun createStub(elementCount: Int, prettyName: @Nls String): HprofObject {
      // Local copies are needed: inside the object expression these names would refer to the
      // overriding members themselves.
      val stubElementCount = elementCount
      val stubPrettyName = prettyName
      // Placeholder node that isn't backed by a record in the dump
      return object : HprofObject {
        override val id: Long = 0
        override val classId: Long = 0
        override val elementCount: Int = stubElementCount
        override val shallowSize: Long = 0
        override val prettyName: String = stubPrettyName
        override val offset: Long = 0
        /**
         * Stubs have no dump, so type and isRoot also throw on them; callers must not query
         * either.
         */
        override val snapshot: HprofDump get() = throw UnsupportedOperationException()
      }
    }
  }
}
