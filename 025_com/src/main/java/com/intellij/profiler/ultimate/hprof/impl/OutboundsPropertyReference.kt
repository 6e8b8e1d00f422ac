/*
 * Bound mutable property reference to one HprofDump's outbounds multimap, reading and replacing
 * that property through the receiver.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.utils.IntMultimap
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OutboundsPropertyReference(dump: HprofDump) : MutablePropertyReference0Impl(dump, HprofDump::class.java,
                                                                                 "outbounds", "getOutbounds()Lcom/intellij/profiler/ultimate/hprof/utils/IntMultimap;",
                                                                                 0) {
  override fun get(): Any? {
    return (receiver as HprofDump).outbounds
  }

  /**
   * A null value is accepted, but a value that is not an IntMultimap throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as HprofDump).outbounds = value as IntMultimap?
  }
}
