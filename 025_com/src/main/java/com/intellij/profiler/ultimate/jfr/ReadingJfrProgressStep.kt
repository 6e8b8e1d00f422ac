/*
 * Counts progress as the total bytes read across all registered buffers, not the amounts passed to
 * addProgress.
 */
package com.intellij.profiler.ultimate.jfr

class ReadingJfrProgressStep : ProgressTrackerStep("ReadingJfrStep", "") {
  private val registeredBuffers = ArrayList<ByteBufferTrackingWrapper>()

  @Synchronized
  override fun getCurrentProgress(): Long {
    return registeredBuffers.sumOf { it.totalBytesRead }
  }

  @Synchronized
  fun registerBuffer(buffer: ByteBufferTrackingWrapper) {
    registeredBuffers.add(buffer)
  }
}
