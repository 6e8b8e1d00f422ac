/*
 * Exception for SSH failures that can carry diagnostic attachments. When it is built from a cause
 * alone, its message is derived from the cause's type.
 */
package com.intellij.ssh

import com.intellij.openapi.diagnostic.Attachment
import java.net.ConnectException
import java.net.UnknownHostException

open class SshException : SshTransportException {
  constructor(message: String?, vararg attachments: Attachment) : super(message, *attachments)
  constructor(message: String?, cause: Throwable, vararg attachments: Attachment) : super(message, cause, *attachments)
  /**
   * UnknownHostException("h") gives "Unknown host: h". A ConnectException without a message gives
   * its class name, and anything else gives "class: message".
   */
  constructor(cause: Throwable, vararg attachments: Attachment) : this(describeError(cause), cause, *attachments)

  companion object {
    @JvmStatic
    private fun describeError(error: Throwable): String = when (error) {
      is UnknownHostException -> "Unknown host: ${error.message}"
      is ConnectException -> error.message ?: error.javaClass.name
      else -> "${error.javaClass.name}: ${error.message}"
    }
  }
}
