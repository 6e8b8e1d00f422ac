package com.intellij.ssh.impl.sshj.channels

import com.jcraft.jsch.agentproxy.Buffer
import java.util.concurrent.atomic.AtomicReference

/**
 * The buffer of one agent query: the agent writes its reply into it, and [status] keeps the reply's length.
 */
internal class AgentReplyBuffer(
  private val status: AtomicReference<Int?>,
  @Suppress("UNUSED_PARAMETER") requestLength: Int,
  size: Int,
) : Buffer(size) {
  override fun checkFreeSize(n: Int) {
    status.set(n)
    super.checkFreeSize(n)
  }
}
