/*
 * Drains a proxy command process's stderr into a logger in chunks, then waits for the process and
 * logs its exit code. Any failure along the way is logged, not thrown.
 */
package com.intellij.ssh

import com.intellij.openapi.diagnostic.Logger

@JvmField
internal val PROXY_COMMAND_LOG: Logger = Logger.getInstance("#com.intellij.ssh.ProxyCommand")

fun watchProxyCommandProcess(process: Process, logger: Logger) {
  try {
    val buf = StringBuilder()
    process.errorStream.bufferedReader().useLines { lines ->
      lines.forEach {
        buf.append('\n').append(it)
        // Each line is prefixed with a newline, and the buffer is flushed once it reaches 4096
        // chars, so its size stays bounded for a chatty process.
        if (buf.length >= 4096) {
          //noinspection StringBufferReplaceableByString
          logger.info("Part of $process stderr: ${buf.toString()}")
          buf.clear()
        }
      }
    }

    if (buf.isNotEmpty()) {
      logger.info("End of $process stderr: $buf")
    }

    val exitCode = process.waitFor()
    if (exitCode == 0) {
      logger.info("$process exited successfully")
    } else {
      logger.warn("$process exited with code $exitCode")
    }
  } catch (t: Throwable) {
    logger.warn("Error in stderr logger of $process", t)
  }
}
