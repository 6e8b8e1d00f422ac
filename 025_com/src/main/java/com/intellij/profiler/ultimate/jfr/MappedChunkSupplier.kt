/*
 * Hands the loader one chunk per call and advances a file position by each chunk's declared size
 * until size is used up. With a single buffer, each chunk input starts at the current position
 * within that buffer. Otherwise a read-only region of at most maxChunkSize bytes is mapped at the
 * position, wrapped for progress tracking and added to the shared byteBuffers list.
 */
package com.intellij.profiler.ultimate.jfr

import java.nio.channels.FileChannel

import org.openjdk.jmc.flightrecorder.internal.FlightRecordingLoader
import org.openjdk.jmc.flightrecorder.internal.IChunkSupplier
import org.openjdk.jmc.flightrecorder.internal.InvalidJfrFileException
import org.openjdk.jmc.flightrecorder.internal.parser.Chunk

/**
 * [MappedChunkSupplier] supplies chunks piece by piece, mapping the file lazily unless a single buffer is given.
 */
internal class MappedChunkSupplier(
  private val size: Long,
  private val singleBuffer: ByteBufferTrackingWrapper?,
  private val fileChannel: FileChannel,
  private val maxChunkSize: Long,
  private val progressTracker: ReadingJfrProgressStep,
  private val byteBuffers: MutableList<ByteBufferTrackingWrapper>
) : IChunkSupplier {
  var position = 0L
  override fun getNextChunk(reusableBuffer: ByteArray): Chunk? {
    // Null tells the loader that no chunk is left.
    if (position >= size) {
      return null
    }

    val buffer: ByteBufferTrackingWrapper
    val start: Long

    if (singleBuffer != null) {
      start = position
      buffer = singleBuffer
    } else {
      buffer = fileChannel
        .map(FileChannel.MapMode.READ_ONLY, position, (size - position).coerceAtMost(maxChunkSize))
        .withTracking(progressTracker)
      byteBuffers.add(buffer)
      // A fresh mapping begins at the chunk, so the chunk's offset within it is 0.
      start = 0
    }

    val chunk = FlightRecordingLoader.createChunkInput(buffer, start.toInt())
    val info = FlightRecordingLoader.getChunkInfo(chunk, position)
    val chunkSize = info.chunkSize
    // A zero size would never advance the position and the same chunk would come back forever, so
    // it is rejected.
    if (chunkSize == 0L) {
      throw InvalidJfrFileException("Empty chunk")
    }
    // For example, chunks of 10 and 20 bytes in a 30-byte file give positions 0 and then 10, and
    // the third call returns null at 30.
    position += chunkSize
    return chunk
  }
}
