/*
 * Bound mutable property reference to one HprofDump's inbounds multimap, reading and replacing
 * that property through the receiver.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.utils.IntMultimap
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InboundsPropertyReference(dump: HprofDump) : MutablePropertyReference0Impl(dump, HprofDump::class.java,
                                                                                "inbounds", "getInbounds()Lcom/intellij/profiler/ultimate/hprof/utils/IntMultimap;",
                                                                                0) {
  override fun get(): Any? {
    return (receiver as HprofDump).inbounds
  }

  /**
   * A null value is accepted, but a value that is not an IntMultimap throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as HprofDump).inbounds = value as IntMultimap?
  }
}
