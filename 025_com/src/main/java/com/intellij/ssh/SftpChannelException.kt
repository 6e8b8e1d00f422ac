/*
 * Open SshException subtype, built from a message and an optional cause.
 */
package com.intellij.ssh

open class SftpChannelException : SshException {
  constructor(message: String?) : super(message)
  constructor(message: String?, cause: Throwable) : super(message, cause)
}
