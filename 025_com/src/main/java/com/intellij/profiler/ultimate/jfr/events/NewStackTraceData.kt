/*
 * Supplies a fresh, empty StackTraceData for any stack trace, ignoring the argument, in a form
 * usable wherever a java.util.function.Function is expected, such as a map's computeIfAbsent.
 */
package com.intellij.profiler.ultimate.jfr.events

import java.util.function.Function

import org.openjdk.jmc.common.IMCStackTrace

internal object NewStackTraceData : Function<IMCStackTrace, JfrSamplingEventTypeBuilder.StackTraceData> {
  override fun apply(it: IMCStackTrace): JfrSamplingEventTypeBuilder.StackTraceData {
    return JfrSamplingEventTypeBuilder.StackTraceData()
  }
}
