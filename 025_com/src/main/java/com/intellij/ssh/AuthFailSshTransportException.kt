package com.intellij.ssh

import com.intellij.openapi.diagnostic.Attachment

/**
 * The server refused every authentication method that was tried.
 */
class AuthFailSshTransportException : SshException {
  constructor(message: String?, vararg attachments: Attachment) : super(message, *attachments)
  constructor(message: String?, cause: Throwable, vararg attachments: Attachment) : super(message, cause, *attachments)
}
