/*
 * Extracts the list of frames from a JMC stack trace, as a function object that can be passed
 * around and reused.
 */
package com.intellij.profiler.ultimate.jfr.events

import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace

internal object StackTraceFrames : (IMCStackTrace) -> List<IMCFrame> {
  override fun invoke(stack: IMCStackTrace): List<IMCFrame> {
    return stack.frames
  }
}
