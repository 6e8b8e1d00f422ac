package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.DefaultConfig
import net.schmizz.sshj.common.LoggerFactory

internal class DimmedLoggerConfig : DefaultConfig() {
  // Always uses the dimmed logger factory, whatever factory is passed
  override fun setLoggerFactory(loggerFactory: LoggerFactory) {
    // Any factory passed in is ignored and replaced by the dimmed logger factory.
    super.setLoggerFactory(DimmedLogger.Factory)
  }
}
