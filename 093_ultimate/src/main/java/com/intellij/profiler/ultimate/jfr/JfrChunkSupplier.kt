package com.intellij.profiler.ultimate.jfr

import java.nio.channels.FileChannel

import org.openjdk.jmc.flightrecorder.internal.IChunkSupplier
import org.openjdk.jmc.flightrecorder.internal.InvalidJfrFileException
import org.openjdk.jmc.flightrecorder.internal.VersionNotSupportedException
import org.openjdk.jmc.flightrecorder.internal.parser.Chunk
import org.openjdk.jmc.flightrecorder.internal.parser.v0.ChunkLoaderV0
import org.openjdk.jmc.flightrecorder.internal.parser.v1.ChunkLoaderV1

/** "FLR\u0000", the bytes a recording's chunk starts with. */
private const val JFR_MAGIC = 0x464C5200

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

    // The served JMC keeps FlightRecordingLoader's chunk reading private: its public parts read each chunk from
    // its own view of the buffer (after the magic bytes); reading the size uses up a chunk, so it reads another.
    fun chunkAt(reusable: ByteArray): Chunk {
      val input = buffer.apply { getBuffer().position(start.toInt()) }.slice()
      if (input.getInt(0) != JFR_MAGIC || input.skipBytes(4) != 4) throw InvalidJfrFileException()
      return Chunk(input, 4, reusable)
    }
    val chunkInput = chunkAt(reusableBuffer)
    val chunkSize = when (chunkInput.majorVersion.toInt()) {
      0 -> ChunkLoaderV0.getInfo(chunkAt(ByteArray(0)), position)
      1, 2 -> ChunkLoaderV1.getInfo(chunkAt(ByteArray(0)), position)
      else -> throw VersionNotSupportedException()
    }.chunkSize
    // A zero size would leave position unchanged and return the same chunk forever.
    if (chunkSize == 0L) {
      throw InvalidJfrFileException("Empty chunk")
    }
    position += chunkSize
    return chunkInput
  }
}
