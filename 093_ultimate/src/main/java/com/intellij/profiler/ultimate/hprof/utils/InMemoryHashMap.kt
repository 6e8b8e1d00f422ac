/*
 * Keeps each key's record in its own heap ByteBuffer of keySize + valueSize bytes, with the key
 * written at the front. put allocates a fresh buffer for the key, replacing any earlier one, and
 * returns it positioned just after the key, ready for the value. get returns that same buffer
 * repositioned to keySize. forEachRecord rewinds each buffer to 0, so consumers read the key and
 * then the value.
 */
package com.intellij.profiler.ultimate.hprof.utils

import com.intellij.util.io.ByteBufferUtil
import java.nio.ByteBuffer

class InMemoryHashMap(private val keySize: Int, private val valueSize: Int) :
  IndexMap {
  private val map: HashMap<Long, ByteBuffer> = HashMap()
  override val readOnly: Boolean = false

  init {
    if (keySize != 4 && keySize != 8) {
      throw IllegalArgumentException("key must be 4 or 8 byte size")
    }
  }

  override fun forEachRecord(consumer: (ByteBuffer) -> Boolean) {
    for (entry in map) {
      val buffer = entry.value
      buffer.position(0)
      // Iteration stops as soon as the consumer returns false.
      if (!consumer(buffer)) {
        return
      }
    }
  }

  override fun get(key: Long): ByteBuffer? {
    val buffer = map[key]
    buffer?.position(keySize)
    return buffer
  }

  override fun put(key: Long): ByteBuffer {
    val buffer = ByteBuffer.allocate(keySize + valueSize)
    map[key] = buffer
    when (keySize) {
      4 -> {
        buffer.putInt(key.toInt())
      }
      8 -> {
        buffer.putLong(key)
      }
      else -> {
        throw IllegalStateException("key must be 4 or 8 bytes")
      }
    }

    return buffer
  }

  override fun containsKey(key: Long): Boolean {
    return map.containsKey(key)
  }

  override fun close() {
    map.forEach {
      ByteBufferUtil.cleanBuffer(it.value)
    }
  }
}
