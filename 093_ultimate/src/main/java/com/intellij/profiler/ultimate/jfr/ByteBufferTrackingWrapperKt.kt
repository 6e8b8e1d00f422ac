/*
 * Wraps any ByteBuffer so that bytes read from it are reported to a ReadingJfrProgressStep.
 */
@file:JvmName("ByteBufferTrackingWrapperKt")

package com.intellij.profiler.ultimate.jfr

import java.nio.ByteBuffer

fun ByteBuffer.withTracking(progressTracker: ReadingJfrProgressStep): ByteBufferTrackingWrapper {
  // The buffer's limit is passed as the chunk size, so only buffers with a limit of 256 or more
  // are registered with the tracker.
  return ByteBufferTrackingWrapper(this, this.limit(), progressTracker)
}
