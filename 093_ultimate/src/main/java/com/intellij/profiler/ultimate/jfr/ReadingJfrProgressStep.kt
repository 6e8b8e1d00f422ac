package com.intellij.profiler.ultimate.jfr

/**
 * [ProgressTrackerStep] for reading JFR: uses
 * number of bytes read from the file to track progress.
 */
class ReadingJfrProgressStep : ProgressTrackerStep("ReadingJfrStep", "") {
  /**
   * The bytes read by every registered buffer are summed, so progress counts all files read in
   * this step.
   */
  private val registeredBuffers = mutableListOf<ByteBufferTrackingWrapper>()

  /**
   * Replaces the counter used by addProgress; calls to addProgress do not affect this step's
   * fraction.
   */
  override val currentProgress: Long
    @Synchronized
    get() = registeredBuffers.fold(0L) { size, buffer ->
      size + buffer.totalBytesRead
    }

  @Synchronized
  fun registerBuffer(buffer: ByteBufferTrackingWrapper) {
    registeredBuffers += buffer
  }
}
