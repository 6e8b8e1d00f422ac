package com.intellij.profiler.ultimate.jfr

import java.nio.channels.FileChannel

import org.openjdk.jmc.flightrecorder.internal.FlightRecordingLoader
import org.openjdk.jmc.flightrecorder.internal.IChunkSupplier
import org.openjdk.jmc.flightrecorder.internal.InvalidJfrFileException
import org.openjdk.jmc.flightrecorder.internal.parser.Chunk

class JfrChunkSupplier(
  private val size: Long,
  private val singleBuffer: ByteBufferTrackingWrapper?,
  private val fileChannel: FileChannel,
  private val maxChunkSize: Long,
  private val progressTracker: ReadingJfrProgressStep,
  private val byteBuffers: MutableList<ByteBufferTrackingWrapper>,
) : IChunkSupplier {
  var position: Long = 0

  override fun getNextChunk(reusableBuffer: ByteArray): Chunk? {
    // Returning null once position reaches size ends chunk iteration.
    if (position >= size) {
      return null
    }

    var buffer: ByteBufferTrackingWrapper? = singleBuffer
    var start = position
    // Without a single buffer, each chunk gets its own read-only mapping from position, capped at
    // maxChunkSize, so the chunk starts at offset 0 in it.
    if (buffer === null) {
      val byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, position, (size - position).coerceAtMost(maxChunkSize))
      buffer = byteBuffer.withTracking(progressTracker)
      byteBuffers.add(buffer)
      start = 0
    }

    val chunkInput = FlightRecordingLoader.createChunkInput(buffer, start.toInt())
    val chunkSize = FlightRecordingLoader.getChunkInfo(chunkInput, position).chunkSize
    // A zero size would leave position unchanged and return the same chunk forever.
    if (chunkSize == 0L) {
      throw InvalidJfrFileException("Empty chunk")
    }
    position += chunkSize
    return chunkInput
  }
}
