/*
 * Adapts a MuiVisitor into a function that passes each instance to accept and returns its result.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor

internal class InstancesOfTypeVisitorCallback(private val receiver: MuiVisitor<HprofObject>) : (HprofObject) -> Boolean {
  override fun invoke(instance: HprofObject): Boolean = receiver.accept(instance)
}
