/*
 * Supplies the logger of the OpenSSH tool-based config service each time it is invoked.
 */
package com.intellij.ssh.config

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal object OpenSshConfigViaToolLoggerSupplier : () -> Logger {
  override fun invoke(): Logger = logger<OpenSshConfigViaToolService>()
}
