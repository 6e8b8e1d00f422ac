/*
 * Deprecated runtime exception for SSH transport failures that can carry diagnostic attachments.
 */
package com.intellij.ssh

import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments

/**
 * Kept open because SshException extends it, so catching this type also catches SshException.
 */
@Deprecated("Use SshException instead", ReplaceWith("SshException", "com.intellij.ssh.SshException"))
open class SshTransportException : RuntimeExceptionWithAttachments {
  constructor(message: String?, vararg attachments: Attachment) : super(message, *attachments)
  constructor(message: String?, cause: Throwable, vararg attachments: Attachment) : super(message, cause, *attachments)
}
