/*
 * Wraps a flight-recorder parser ByteBufferWrapper so that every read adds its byte width to a
 * running totalBytesRead counter. A wrapper whose chunk size is at least 256 bytes registers
 * itself with the shared ReadingJfrProgressStep when it is built. view and slice return new
 * tracking wrappers that share the same tracker, and each new wrapper's counter starts at zero.
 * withTracking is the entry point for a raw ByteBuffer and uses the buffer's limit as the chunk
 * size.
 */
package com.intellij.profiler.ultimate.jfr

import java.nio.ByteBuffer

import org.openjdk.jmc.flightrecorder.parser.ByteBufferWrapper

/**
 * A wrapper for [ByteBufferWrapper]
 */
class ByteBufferTrackingWrapper(buffer: ByteBuffer,
                                chunkSize: Int,
                                private val progressTracker: ReadingJfrProgressStep) : ByteBufferWrapper(buffer) {
  /**
   * Will skip progress reporting for small chunks
   */
  init {
    if (chunkSize >= 256) progressTracker.registerBuffer(this)
  }

  /**
   * Wraps the buffer returned by getBuffer(), and passes size only as the chunk size that decides
   * whether the new wrapper registers.
   */
  override fun view(size: Int): ByteBufferTrackingWrapper {
    val buffer = getBuffer()
    return ByteBufferTrackingWrapper(buffer, size, progressTracker)
  }

  /**
   * The slice's limit equals the bytes left in the original buffer, so a slice with fewer than 256
   * bytes left is not registered.
   */
  override fun slice(): ByteBufferTrackingWrapper {
    val newBuffer = buffer.slice()
    return ByteBufferTrackingWrapper(newBuffer, newBuffer.limit(), progressTracker)
  }

  fun position(): Int = getBuffer().position()

  /**
   * Counts only bytes read through this wrapper; reads on views or slices go to their own
   * counters.
   */
  var totalBytesRead: Long = 0
    private set

  override fun get(bytes: ByteArray): ByteBuffer {
    val buffer = super.get(bytes)
    advance(bytes.size)
    return buffer
  }

  override fun get(dst: ByteArray?, off: Int, len: Int) {
    super.get(dst, off, len)
    advance(len)
  }

  override fun get(): Byte {
    val value = super.get()
    advance(1)
    return value
  }

  /**
   * Index-based reads are counted by byte width just like relative reads, even though they do not
   * move the position.
   */
  override fun get(index: Int): Byte {
    val value = super.get(index)
    advance(1)
    return value
  }

  override fun getShort(): Short {
    val value = super.getShort()
    advance(Short.SIZE_BYTES)
    return value
  }

  override fun getShort(index: Int): Short {
    val value = super.getShort(index)
    advance(Short.SIZE_BYTES)
    return value
  }

  override fun getInt(): Int {
    val value = super.getInt()
    advance(Int.SIZE_BYTES)
    return value
  }

  override fun getInt(index: Int): Int {
    val value = super.getInt(index)
    advance(Int.SIZE_BYTES)
    return value
  }

  override fun getLong(): Long {
    val value = super.getLong()
    advance(Long.SIZE_BYTES)
    return value
  }

  override fun getLong(index: Int): Long {
    val value = super.getLong(index)
    advance(Long.SIZE_BYTES)
    return value
  }

  override fun getFloat(): Float {
    val value = super.getFloat()
    advance(Float.SIZE_BYTES)
    return value
  }

  override fun getFloat(index: Int): Float {
    val value = super.getFloat(index)
    advance(Float.SIZE_BYTES)
    return value
  }

  override fun getDouble(): Double {
    val value = super.getDouble()
    advance(Double.SIZE_BYTES)
    return value
  }

  override fun getDouble(index: Int): Double {
    val value = super.getDouble(index)
    advance(Double.SIZE_BYTES)
    return value
  }

  private fun advance(bytesRead: Int) {
    totalBytesRead += bytesRead
  }
}

/**
 * Uses limit() as the chunk size, so a buffer of 200 bytes is tracked but never registered.
 */
fun ByteBuffer.withTracking(progressTracker: ReadingJfrProgressStep): ByteBufferTrackingWrapper {
  return ByteBufferTrackingWrapper(this, limit(), progressTracker)
}
