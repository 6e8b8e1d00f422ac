/*
 * Runnable that connects the client to the configured host and port, then authenticates on that
 * same client, so the connect step must come first.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ssh.SessionConfig
import com.intellij.ssh.config.SshConnectionConfig
import net.schmizz.sshj.userauth.method.AuthMethod

internal class ConnectAndAuthenticateTask(
  private val sshClient: PlatformSSHClient, private val connectionConfig: SshConnectionConfig,
  private val sessionConfig: SessionConfig, private val briefInfo: StringBuilder,
  private val authMethods: List<AuthMethod>, private val preferredAuthentications: Collection<String>,
  private val progressIndicator: ProgressIndicator
) : Runnable {

  override fun run() {
    sshClient.connectToHost(connectionConfig.host, connectionConfig.port, sessionConfig.disconnectTrigger, briefInfo)
    // Authenticates as the configured user with the session's initial host but the connection
    // config's port, adding to the same briefInfo builder.
    authenticate(
      sshClient, connectionConfig.user, sessionConfig.initialHost, connectionConfig.port,
      authMethods, preferredAuthentications, briefInfo, progressIndicator
    )
  }
}
