/*
 * Converts an SFTP channel timeout, zero by default, to milliseconds once.
 */
package com.intellij.ssh

import java.util.concurrent.TimeUnit

class SftpChannelConfig(timeout: Long = 0, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {

  val timeoutInMillis: Int = toTimeoutInMillis(timeout, timeUnit)
}
