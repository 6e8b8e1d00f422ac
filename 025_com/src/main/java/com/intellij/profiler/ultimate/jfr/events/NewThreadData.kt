/*
 * Supplies a fresh, empty ThreadData for any thread, ignoring the argument, in a form usable
 * wherever a java.util.function.Function is expected.
 */
package com.intellij.profiler.ultimate.jfr.events

import java.util.function.Function

import org.openjdk.jmc.common.IMCThread

internal object NewThreadData : Function<IMCThread, JfrSamplingEventTypeBuilder.ThreadData> {
  override fun apply(it: IMCThread): JfrSamplingEventTypeBuilder.ThreadData {
    return JfrSamplingEventTypeBuilder.ThreadData()
  }
}
