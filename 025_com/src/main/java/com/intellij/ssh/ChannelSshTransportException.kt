package com.intellij.ssh

/**
 * A session that is still up refused to open one more channel; the pool then tries another session.
 */
class ChannelSshTransportException : SshException {
  constructor() : super("Failed to open a channel")
  constructor(cause: Throwable) : super(cause)
}
