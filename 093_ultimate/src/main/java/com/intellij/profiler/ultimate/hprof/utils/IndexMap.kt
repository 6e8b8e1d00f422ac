package com.intellij.profiler.ultimate.hprof.utils

import java.nio.ByteBuffer

/**
 * Stores [ByteBuffer]s associated with the key [Long]
 */
interface IndexMap : AutoCloseable {
  val readOnly: Boolean

  /**
   * Iteration stops as soon as the consumer returns false.
   */
  fun forEachRecord(consumer: (ByteBuffer) -> Boolean)

  /**
   * Get associated with key record
   * @param key Long
   * @return buffer (be careful, changes to the buffer may affect other values)
   */
  operator fun get(key: Long): ByteBuffer?

  /**
   * Creates new buffer and associated it with key
   * @param key Long
   * @return buffer associated with key
   */
  fun put(key: Long): ByteBuffer

  /**
   * True if map contains the key
   */
  fun containsKey(key: Long): Boolean
}
