package com.intellij.ssh.impl.sshj

import java.text.DecimalFormat

internal val measureCallDecimalFormat = DecimalFormat("#.00")

/**
 * Outside debug logging this only runs block. With it, it logs the elapsed time and whether block
 * threw. name is evaluated only for that log line.
 */
internal inline fun <T> measureCall(crossinline name: () -> String, block: () -> T): T {
  return if (SSHJ_LOG.isDebugEnabled) {
    val startNanos = System.nanoTime()
    var status = "ok"
    try {
      block()
    }
    catch (e: Throwable) {
      status = "exception"
      throw e
    }
    finally {
      val endNanos = System.nanoTime()
      // Converts nanoseconds to ms, e.g. 1234567 ns gives "1.23".
      SSHJ_LOG.debug("Called ${name()} in ${measureCallDecimalFormat.format((endNanos - startNanos) / 1000000.0)} ms ($status)")
    }
  }
  else {
    block()
  }
}
