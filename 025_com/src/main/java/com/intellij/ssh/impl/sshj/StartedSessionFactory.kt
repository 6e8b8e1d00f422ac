package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.connection.channel.direct.Session
import net.schmizz.sshj.connection.channel.direct.SessionFactory

/**
 * Gives the SFTP engine the session that was already started for it.
 */
internal class StartedSessionFactory(private val session: Session) : SessionFactory {
  override fun startSession(): Session = session

  /** Not known here: the session was started before. */
  override fun getRemoteSocketAddress(): java.net.InetSocketAddress? = null
}
