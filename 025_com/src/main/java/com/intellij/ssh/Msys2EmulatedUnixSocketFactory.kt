package com.intellij.ssh

import com.google.common.io.LittleEndianDataInputStream
import com.google.common.io.LittleEndianDataOutputStream
import com.jcraft.jsch.agentproxy.USocketFactory
import com.jcraft.jsch.agentproxy.USocketFactory.Socket as USocket
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetAddress
import java.net.Socket

/**
 * Specific implementation of USocketFactory for Cygwin (MSYS2) Unix socket emulation.
 *
 * MSYS2 (as Cygwin) emulates a Unix socket using a regular file which contains a loopback TCP port and a GUID
 * on the first line. The GUID is exchanged with the peer right after connection, followed by the process ID,
 * user ID and group ID of both sides.
 */
class Msys2EmulatedUnixSocketFactory constructor(
  private val currentPid: Int,
  private val uid: Int,
  private val gid: Int,
  private val userTempDirectory: File,
) : USocketFactory {
  override fun open(path: String): USocket {
    // `/tmp` of the emulated environment is mapped to [userTempDirectory].
    val realPath = if (path.startsWith("/tmp")) {
      path.replaceFirst("/tmp", userTempDirectory.absolutePath)
    }
    else {
      path
    }

    val socketFile = File(realPath)
    if (!socketFile.isFile) {
      throw FileNotFoundException("Unix socket file '${socketFile.absolutePath}' does not exist")
    }

    // Only the first line matters; useLines closes the reader even though the rest of the file is
    // never read.
    val firstLine = socketFile.bufferedReader().useLines { it.firstOrNull() }
    if (firstLine == null) {
      throw IOException("Socket file $socketFile is empty")
    }

    // Throws IOException when the line does not match the expected socket format, before any
    // connection is attempted.
    val (port, guid) = parsePortAndGuid(firstLine)
    val socket = Socket(InetAddress.getLoopbackAddress(), port)
    try {
      val inputStream = socket.getInputStream()
      val outputStream = socket.getOutputStream()
      val dataInputStream = LittleEndianDataInputStream(inputStream)
      val dataOutputStream = LittleEndianDataOutputStream(outputStream)

      // The first part of the handshake: send the GUID and expect the same GUID back.
      guid.forEach { dataOutputStream.writeInt(it) }

      // Four little-endian ints must echo the sent GUID exactly; any difference aborts the
      // connection.
      val recvGuid = IntArray(4) { dataInputStream.readInt() }
      if (!recvGuid.contentEquals(guid)) {
        throw IOException("Cygwin Unix Socket handshake failed: GUIDs '${recvGuid.joinToString(" ")}' and '${guid.joinToString(" ")}' are not equal")
      }

      // The second part of the handshake:
      // - Current Process ID
      // - User ID
      // - Associated Group ID
      dataOutputStream.writeInt(currentPid)
      dataOutputStream.writeInt(uid)
      dataOutputStream.writeInt(gid)

      // The peer answers with its own credentials, which are read but not used.
      dataInputStream.readInt() // pid
      dataInputStream.readInt() // uid
      dataInputStream.readInt() // gid

      return CygwinEmulatedUnixSocket(socket) // Now we're ready to communicate!
    }
    catch (e: Throwable) {
      socket.close()
      throw e
    }
  }

  class CygwinEmulatedUnixSocket(private val socket: Socket) : USocket() {
    /**
     * Reads until len bytes have arrived; returns fewer only at end of stream, or -1 if the stream
     * ended before any byte was read.
     */
    override fun readFull(buf: ByteArray, s: Int, len: Int): Int {
      val input = socket.getInputStream()
      var total = 0
      while (total < len) {
        val n = input.read(buf, s + total, len - total)
        if (n < 0) return if (total == 0) -1 else total
        total += n
      }
      return total
    }

    override fun write(buf: ByteArray, s: Int, len: Int) = socket.getOutputStream().write(buf, s, len)

    override fun close() {
      socket.close()
    }
  }

  companion object {
    fun parsePortAndGuid(socketFileContent: String): Pair<Int, IntArray> {
      val match = socketFileRegex.matchEntire(socketFileContent)

      return match?.let { result ->
        val port = result.groupValues[1]
        val guidString = result.groupValues[2]

        try {
          val guidParts = guidString.split('-')
          if (guidParts.size != 4) {
            throw IllegalArgumentException("GUID has ${guidParts.size} of 4 parts")
          }

          // Going through Long lets a full 8-digit hex part such as "ffffffff" parse; toInt then
          // keeps the low 32 bits, giving -1.
          val guidValues = guidParts.map { it.toLong(16).toInt() }.toIntArray()
          port.toInt() to guidValues
        }
        catch (e: Exception) {
          // Any parse failure, including a port too large for Int, becomes null so the caller
          // throws one uniform IOException.
          null
        }
      }
      ?: throw IOException("Invalid socket file content: $socketFileContent")
    }

    // "!<socket ><port> s <guid>\u0000"
    val socketFileRegex = Regex("""^!<socket >(\d+) s ([\da-fA-F-]{1,36})\u0000$""")
  }
}
