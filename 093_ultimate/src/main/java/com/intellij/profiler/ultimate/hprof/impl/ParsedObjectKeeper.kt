/*
 * Writes every received object into a shared atomic reference, so only the last one stays.
 */
package com.intellij.profiler.ultimate.hprof.impl

import java.util.concurrent.atomic.AtomicReference

internal class ParsedObjectKeeper(private val value: AtomicReference<HprofObject?>) : (HprofObject) -> Unit {
  override fun invoke(it: HprofObject) {
    value.set(it)
  }
}
