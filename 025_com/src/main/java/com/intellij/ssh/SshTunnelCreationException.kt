package com.intellij.ssh

/**
 * Exception that might be thrown when tunnel creation/registration is failed
 */
open class SshTunnelCreationException : SshException {
  /**
   * Message-only form for failures that have no underlying exception.
   */
  constructor(message: String): super(message)
  constructor(message: String, error: Throwable): super(message, error)
}
