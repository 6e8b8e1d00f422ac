/*
 * Narrows SftpChannelException, built with a message and an optional cause.
 */
package com.intellij.ssh

class SftpChannelNoSuchFileException : SftpChannelException {
  constructor(message: String?) : super(message)
  constructor(message: String?, cause: Throwable) : super(message, cause)
}
