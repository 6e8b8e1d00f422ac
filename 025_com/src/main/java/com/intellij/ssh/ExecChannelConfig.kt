/*
 * Holds settings for one remote command, with timeoutInMillis computed once from timeout and
 * timeUnit.
 */
package com.intellij.ssh

import java.util.concurrent.TimeUnit

class ExecChannelConfig(
  val command: String,
  val isPty: Boolean = false,
  val redirectErrorStream: Boolean = false,
  timeout: Long = 0,
  timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
  val timeoutInMillis = toTimeoutInMillis(timeout, timeUnit)

  companion object Factory {
    fun create(command: String): ExecChannelConfig = ExecChannelConfig(command = command)
  }
}
