package com.intellij.profiler.ultimate.hprof.utils

import com.intellij.util.io.ByteBufferUtil
import com.intellij.util.io.exists
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Stores [ByteBuffer]s associated with the key [Long] in a file based hash map with linear probing.
 * Structure: file contains buckets (K V), K - key, V - value, so a bucket is a pair of K and V.
 * A file bigger than [maxBufferSize] is split into several numbered files.
 * @param path
 * @param fileSize - size of the map file (calculated by [getFileSize] method)
 * @param keySize - 4 or 8 bytes
 */
class SingleFileBackedHashMap(private val path: Path,
                              private val fileSize: Long,
                              private val keySize: Int,
                              private val valueSize: Int) : IndexMap {
  private val bucketSize = keySize + valueSize
  /**
   * This is the largest multiple of bucketSize not above Int.MAX_VALUE, since a mapped buffer is
   * Int-indexed, so no bucket straddles two files. Example: bucketSize 20 gives 2147483640.
   */
  private val maxBufferSize: Long = Integer.MAX_VALUE.toLong() / (keySize + valueSize) * (keySize + valueSize)
  private var filledBuckets = 0
  override val readOnly: Boolean
  private val bucketCount: Int
  private var buffers: Array<ByteBuffer>

  companion object {
    private const val FILL_RATIO = 1.33

    /**
     * Get size of hashmap file
     * @param size actual size of set
     * @param keySize 4 or 8 bytes
     * @param valueSize size of a value in bytes
     * @return size of file
     */
    fun getFileSize(size: Long, keySize: Int, valueSize: Int): Long {
      // About 75% load at most. Example: 1000 entries with keySize 8 and valueSize 4 give 1330
      // buckets * 12 = 15960 bytes.
      return (size * FILL_RATIO).toLong() * (keySize + valueSize)
    }
  }

  init {
    // the map is read only if its file already exists
    val readonly = if (fileSize > maxBufferSize) {
      val subPath = path.resolveSibling(path.fileName.toString() + ".0")
      subPath.exists()
    }
    else {
      path.exists()
    }
    readOnly = readonly
    val openOptions = if (readonly) {
      arrayOf(StandardOpenOption.READ)
    }
    else {
      arrayOf(java.nio.file.StandardOpenOption.READ,
              java.nio.file.StandardOpenOption.WRITE,
              java.nio.file.StandardOpenOption.CREATE)
    }
    // fileSize must be a whole number of buckets.
    assert(fileSize % (keySize + valueSize) == 0L)


    bucketCount = (fileSize / bucketSize).toInt()
    val countOfBuffers = ((fileSize + maxBufferSize - 1) / maxBufferSize).toInt()
    val mapMode = if (readOnly) FileChannel.MapMode.READ_ONLY else FileChannel.MapMode.READ_WRITE
    buffers = Array(countOfBuffers) { i ->
      val subPath = if (countOfBuffers == 1) path else path.resolveSibling(path.fileName.toString() + ".$i")
      val channel = FileChannel.open(subPath, *openOptions)
      // Every file but the last is maxBufferSize long; the last takes only the remainder.
      val bufferSize = fileSize - i * maxBufferSize
      val buffer = channel.map(mapMode, 0, minOf(maxBufferSize, bufferSize))
      // The mapping stays valid after its channel is closed.
      channel.close()
      buffer
    }
  }

  override fun forEachRecord(consumer: (ByteBuffer) -> Boolean) {
    val record = ByteBuffer.allocate(keySize + valueSize)
    for (buffer in buffers) {
      buffer.position(0)
      while (buffer.hasRemaining()) {
        buffer.get(record.array())
        record.position(0)
        val key = readKey(record)
        // A zero key marks an empty bucket.
        if (key == 0L) continue
        record.position(0)
        // The same record buffer is reused for every bucket, so a consumer must copy anything it
        // keeps.
        if (!consumer(record)) {
          return
        }
      }
    }
  }

  /**
   * Get associated with key ByteBuffer
   * @param key Long
   * @return buffer (be careful, changes to the buffer may affect other values)
   */
  override fun get(key: Long): ByteBuffer? {
    // Zero is reserved for empty buckets, so it can never be a stored key.
    if (key == 0L) return null
    val bucketIndex = getBucketIndex(key)

    // We do linear search so once inspectedBuckets would reach bucketCount, this is the signal something went very wrong
    // (e.g. we are trying to store entrySize * bucketCount + 1 entries) and we can avoid doing infinite search in that cases

    val realPosition = bucketIndex * bucketSize
    val buffer = buffers[(realPosition / maxBufferSize).toInt()]
    buffer.position((realPosition % buffer.limit()).toInt())
    for (inspectedBuckets in 0 until bucketCount) {
      // position is now before the key and value
      val actualKey = readKey(buffer)
      if (actualKey == key) {
        // This is the shared mapped buffer, positioned at the value, so writes go to the file and
        // later calls move its position.
        return buffer
      }
      if (actualKey == 0L) {
        // There is nothing more - value doesn't exist in the map
        return null
      }
      // position is now after key, between the key and value

      // Skip inspecting value
      if (buffer.remaining() <= valueSize) {
        // wrap around to the start of the buffer
        buffer.position(0)
      } else {
        buffer.position(buffer.position() + valueSize)
      }
    }
    return null
  }

  private fun readKey(buffer: ByteBuffer): Long {
    return if (keySize == 8) buffer.long else buffer.int.toLong()
  }

  private fun getBucketIndex(key: Long): Long {
    // The mask clears the sign bit so the modulo is never negative.
    val hashcode = key.hashCode().toLong() and 0x7FFF_FFFF_FFFF_FFFF // Should not return negative number
    return (hashcode) % bucketCount
  }

  /**
   * Creates new buffer (if not exists) and associated it with key
   * @param key Long
   * @return buffer associated with key
   */
  override fun put(key: Long): ByteBuffer {
    val realPosition = getBucketIndex(key) * bucketSize
    val buffer = buffers[(realPosition / maxBufferSize).toInt()]
    buffer.position((realPosition % buffer.limit()).toInt())
    for (inspectedBuckets in 0 until bucketCount) {

      // position is now before the key and value

      val actualKey = readKey(buffer)
      // For an existing key the value bytes are left untouched.
      if (actualKey == key || actualKey == 0L) {
        // Found the bucket of the key or a free one: write the key just before the current position
        if (keySize == 4) {
          // An absolute put does not move the position, so the buffer is returned at the value
          // start.
          buffer.putInt(buffer.position() - keySize, key.toInt())
        } else {
          buffer.putLong(buffer.position() - keySize, key)
        }

        if (actualKey == 0L) {
          // Only new keys are counted; rewriting an existing key is not.
          filledBuckets++
        }
        return buffer
      }
      // Skip inspecting value
      if (buffer.remaining() <= valueSize) {
        // wrap around to the start of the buffer
        buffer.position(0)
      } else {
        buffer.position(buffer.position() + valueSize)
      }
    }
    // Thrown after bucketCount probes find neither the key nor a free bucket.
    throw RuntimeException("HashMap is full.")
  }

  override fun containsKey(key: Long): Boolean {
    // Zero is reported as present even though get returns null for it.
    if (key == 0L) return true
    return get(key) != null
  }

  override fun close() {
    // Buffers returned by get or put must not be used after this.
    buffers.forEach { ByteBufferUtil.cleanBuffer(it) }
  }
}
