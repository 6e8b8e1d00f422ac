/*
 * Shell channel options, meaning a pseudo-terminal flag and a timeout stored in milliseconds.
 */
package com.intellij.ssh

import java.util.concurrent.TimeUnit

class ShellChannelConfig(val isPty: Boolean = false, timeout: Long = 0, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {

  val timeoutInMillis: Int = toTimeoutInMillis(timeout, timeUnit)
}
