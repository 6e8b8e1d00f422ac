package com.intellij.profiler.ultimate.jfr

import org.openjdk.jmc.flightrecorder.parser.ByteBufferWrapper
import java.nio.ByteBuffer

/**
 * A wrapper for ByteBuffer that delegates all ByteBuffer methods to the original one, but in addition it uses the methods that consume
 * the buffer's content to notify the given [ReadingJfrProgressStep] about the newly read bytes.
 */
class ByteBufferTrackingWrapper(buffer: ByteBuffer, chunkSize: Int, private val progressTracker: ReadingJfrProgressStep) :
  ByteBufferWrapper(buffer) {
  var totalBytesRead: Long = 0
    private set

  init {
    // Ignore the small buffers. These are only used for retrieving small chunks of metadata etc.
    // Correspondingly, the only buffers considered are the ones that the JfrParser used to read
    // in recordings partially.
    if (chunkSize >= 256) {
      progressTracker.registerBuffer(this)
    }
  }

  /**
   * The view shares the underlying buffer and reports to the same tracker; it registers only when
   * size is at least 256.
   */
  override fun view(size: Int): ByteBufferTrackingWrapper {
    return ByteBufferTrackingWrapper(this.buffer, size, progressTracker)
  }

  override fun slice(): ByteBufferTrackingWrapper {
    val newBuffer = buffer.slice()
    // The slice's limit is used as its chunk size, so small slices are not registered.
    return ByteBufferTrackingWrapper(newBuffer, newBuffer.limit(), progressTracker)
  }

  fun position(): Int {
    return buffer.position()
  }

  override fun get(bytes: ByteArray): ByteBuffer {
    return super.get(bytes).also { advance(bytes.size) }
  }

  override fun get(dst: ByteArray?, off: Int, len: Int) {
    super.get(dst, off, len)
    advance(len)
  }

  override fun get(): Byte {
    return super.get().also { advance(1) }
  }

  /**
   * Absolute reads leave the buffer position unchanged but still add to totalBytesRead, so the
   * total can exceed the bytes actually consumed.
   */
  override fun get(index: Int): Byte {
    return super.get(index).also { advance(1) }
  }

  override fun getShort(): Short {
    return super.getShort().also { advance(2) }
  }

  override fun getShort(index: Int): Short {
    return super.getShort(index).also { advance(2) }
  }

  override fun getInt(): Int {
    return super.getInt().also { advance(4) }
  }

  override fun getInt(index: Int): Int {
    return super.getInt(index).also { advance(4) }
  }

  override fun getLong(): Long {
    return super.getLong().also { advance(8) }
  }

  override fun getLong(index: Int): Long {
    return super.getLong(index).also { advance(8) }
  }

  override fun getFloat(): Float {
    return super.getFloat().also { advance(4) }
  }

  override fun getFloat(index: Int): Float {
    return super.getFloat(index).also { advance(4) }
  }

  override fun getDouble(): Double {
    return super.getDouble().also { advance(8) }
  }

  override fun getDouble(index: Int): Double {
    return super.getDouble(index).also { advance(8) }
  }

  /**
   * The count is a Long, so it does not overflow on recordings larger than Int.MAX_VALUE bytes.
   */
  private fun advance(bytesRead: Int) {
    totalBytesRead += bytesRead.toLong()
  }
}
