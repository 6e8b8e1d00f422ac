package com.intellij.ssh

import java.io.InputStream
import java.util.ArrayDeque

/** Input stream with prefix: bytes in [prefix] are read before those of the wrapped stream. */
internal class PrependingInputStream(private val forward: InputStream) : InputStream() {
  val prefix: ArrayDeque<Byte> = ArrayDeque()

  /**
   * Masking with 0xFF turns a negative byte into 0..255 so that -1 still means end of stream.
   */
  override fun read(): Int =
    prefix.pollFirst()?.let { it.toInt() and 0xFF } ?: forward.read()

  override fun read(b: ByteArray?, off: Int, len: Int): Int {
    var r = 0
    @Suppress("NAME_SHADOWING") val b = checkNotNull(b)

    var offset = off
    val offWithLength = off + len

    while (offset < offWithLength && !prefix.isEmpty()) {
      b[offset++] = prefix.pollFirst()
      r++
    }

    // only block on the wrapped stream if nothing was taken from the prefix
    if (offset < offWithLength && (r <= 0 || forward.available() != 0))
      r += forward.read(b, offset, offWithLength - offset)

    return r
  }

  override fun close() {
    forward.close()
  }

  override fun available(): Int {
    // Prefix bytes can always be read without blocking, so they add to the wrapped stream's
    // estimate.
    return prefix.size + forward.available()
  }
}
