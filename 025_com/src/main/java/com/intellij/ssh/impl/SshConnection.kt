/*
 * Keeps a pool of SSH sessions to one user, host and port and hands out sessions or channels from
 * it, creating a new session through the SSHJ backend when no pooled session is connected.
 * openChannel and getSshSession scan the pool while holding serveLock, drop disconnected entries
 * and fall back to createSession. disposeLock guards allSessions and the disposed flag, so dispose
 * can disconnect each recorded session and cancel setups still in progress. checkCanAuthenticate
 * connects outside the pool and, if asked, adds the result only when the pool is empty. After
 * dispose, lock waits and new sessions fail with IllegalStateException.
 */
package com.intellij.ssh.impl

import com.intellij.execution.process.ProcessIOExecutorService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ssh.AuthFailSshTransportException
import com.intellij.ssh.ChannelSshTransportException
import com.intellij.ssh.SessionConfig
import com.intellij.ssh.wrapBlockingSshCall
import com.intellij.ssh.SshBackendLibrary
import com.intellij.ssh.SshBundle
import com.intellij.ssh.SshConnectionService
import com.intellij.ssh.SshException
import com.intellij.ssh.SshSession
import com.intellij.ssh.SshSessionChannelFactory
import com.intellij.ssh.channels.SshChannel
import com.intellij.ssh.impl.sshj.setUpSessionForSshJ
import com.intellij.util.ExceptionUtil
import com.intellij.util.containers.ContainerUtil
import java.net.SocketException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmOverloads

class SshConnection(val userName: String, val host: String, val port: Int) {
  /**
   * Pool reused by openChannel and getSshSession; every change to it in this class happens while
   * serveLock is held, including createSession, whose callers hold that lock.
   */
  private val sessions = ArrayList<SshSessionChannelFactory>()

  // all created sessions, including those not kept in the pool
  private val allSessions = ArrayList<SshSession>()
  /**
   * Serializes pool scans and session creation, so two callers cannot both find the pool empty and
   * each open a new session.
   */
  private val serveLock = ReentrantLock()
  /**
   * Guards allSessions and the disposed transition, so dispose and a finishing session setup
   * cannot interleave.
   */
  private val disposeLock = ReentrantLock()
  /**
   * Wrapped indicators of session setups started by doSshjSshConnection, kept so dispose can
   * cancel them; the weak map lets an entry go once nothing else references its indicator.
   */
  private val progressIndicatorOfInstantiatingConnections: MutableSet<ProgressIndicator> = Collections.newSetFromMap(ContainerUtil.createConcurrentWeakMap())
  /**
   * Volatile so the lock-wait loops and checkNotDisposed see a dispose from another thread without
   * taking disposeLock.
   */
  @Volatile
  private var disposed = false

  /**
   * Tries connected pooled sessions in order; a session that refuses a channel or fails with a
   * socket-caused error is skipped but left in the pool, a disconnected one is removed, and any
   * other SshException is rethrown.
   */
  @Throws(SshException::class)
  fun <R : SshChannel> openChannel(sessionConfig: SessionConfig, channelCreator: (SshSessionChannelFactory) -> R): R {
    return wrapBlockingSshCall {
      // Listeners are notified before the caller waits for serveLock.
      ApplicationManager.getApplication().messageBus.syncPublisher(SshConnectionService.TOPIC).sessionOrChannelRequested(userName, host, port)
      // lock outer service, getting SshSession
      val progressIndicator = sessionConfig.progressIndicator
      // Polls every 500 ms instead of blocking, so a waiter stops with IllegalStateException soon
      // after dispose, or with the indicator's cancellation, rather than waiting for the lock
      // holder.
      while (!serveLock.tryLock(500, TimeUnit.MILLISECONDS)) {
        checkNotDisposed()
        progressIndicator?.checkCanceled()
      }
      try {
        // Checked again because dispose may have run between the last poll and acquiring the lock.
        checkNotDisposed()
        val sessionIterator = sessions.iterator()
        while (sessionIterator.hasNext()) {
          val session = sessionIterator.next()
          if (session.isConnected()) {
            try {
              return@wrapBlockingSshCall session.openChannel(channelCreator)
            }
            catch (e: SshException) {
              if (e is ChannelSshTransportException) {
                LOG.debug("$session refused to create a new channel")
                // continue bypasses the removal below, so this session stays pooled for later
                // calls.
                continue
              }
              if (ExceptionUtil.causedBy(e, SocketException::class.java)) {
                LOG.warn("Got error when tried to acquire a channel in session $session. Probably connection was lost.", e)
                continue
              }
              throw e
            }
          }
          // Only disconnected sessions reach here; allSessions is changed under disposeLock
          // because dispose iterates it.
          sessionIterator.remove()
          disposeLock.withLock {
            allSessions.remove(session)
          }
        }
        LOG.debug("Failed to create SSH channel using existing SSH sessions, creating new SSH session")
        // createSession has already added the new session to the pool, so the next call can reuse
        // it.
        return@wrapBlockingSshCall createSession(sessionConfig).openChannel(channelCreator)
      } finally {
        serveLock.unlock()
      }
    }
  }

  @Throws(SshException::class)
  fun connect(sessionConfig: SessionConfig): SshSession {
    return getSshSession(sessionConfig)
  }

  @Throws(SshException::class)
  fun getSshSession(sessionConfig: SessionConfig): SshSession {
    return wrapBlockingSshCall {
      ApplicationManager.getApplication().messageBus.syncPublisher(SshConnectionService.TOPIC).sessionOrChannelRequested(userName, host, port)
      // lock outer service, getting SshSession
      val progressIndicator = sessionConfig.progressIndicator
      // Same polling wait as openChannel; here the first connected session is returned as is,
      // without opening a channel.
      while (!serveLock.tryLock(500, TimeUnit.MILLISECONDS)) {
        checkNotDisposed()
        progressIndicator?.checkCanceled()
      }
      try {
        val sessionIterator = sessions.iterator()
        while (sessionIterator.hasNext()) {
          val session = sessionIterator.next()
          if (session.isConnected()) {
            return@wrapBlockingSshCall session
          }
          sessionIterator.remove()
          disposeLock.withLock {
            allSessions.remove(session)
          }
        }
        LOG.debug("No opened sessions to $userName@$host:$port found")
        return@wrapBlockingSshCall createSession(sessionConfig)
      } finally {
        serveLock.unlock()
      }
    }
  }

  companion object {
    internal val LOG = Logger.getInstance(SshConnection::class.java)
  }

  // Actually connects to the server; returns false if authentication fails.
  // With addToPool the new session is put into the pool if the pool is empty, otherwise it is disconnected.
  @JvmOverloads
  @Throws(SshException::class)
  fun checkCanAuthenticate(sessionConfig: SessionConfig, addToPool: Boolean = false): Boolean {
    return wrapBlockingSshCall {
      LOG.debug("Checking that can authenticate $userName@$host:$port")
      // Only an authentication failure maps to false; any other SshException from the connection
      // attempt propagates.
      return@wrapBlockingSshCall when (sessionConfig.sshBackendLibrary) {
        SshBackendLibrary.SSHJ -> {
          val sshjSshConnection = try {
            createSshSessionForSshj(sessionConfig)
          } catch (e: AuthFailSshTransportException) {
            null
          }
          if (sshjSshConnection != null) {
            // Under serveLock, keeps the new session only if the pool is empty; otherwise it is
            // disconnected on the IO executor so the caller does not wait for the disconnect.
            fun addToThePool() {
              val shouldDispose = serveLock.withLock {
                if (sessions.isEmpty()) {
                  sessions.add(sshjSshConnection)
                  return@withLock false
                }
                return@withLock true
              }
              if (shouldDispose) {
                ProcessIOExecutorService.INSTANCE.execute {
                  try {
                    sshjSshConnection.disconnect()
                  } catch (e: Throwable) {
                    LOG.info("Error on disconnection while checked if can authenticate. Unlikely it's sufficient.", e)
                  }
                }
              }
            }
            if (addToPool) {
              // tryLock avoids blocking the caller; if the lock is busy, addToThePool runs on the
              // executor and waits there. Calling withLock inside is fine because ReentrantLock is
              // reentrant.
              if (serveLock.tryLock()) {
                try {
                  addToThePool()
                }
                finally {
                  serveLock.unlock()
                }
              }
              else {
                ProcessIOExecutorService.INSTANCE.execute(::addToThePool)
              }
            }
            return@wrapBlockingSshCall true
          }
          return@wrapBlockingSshCall false
        }
      }
    }
  }

  @Throws(SshException::class)
  private fun createSession(sessionConfig: SessionConfig): SshSessionChannelFactory {
    // you are here because there are no opened connections in the pool
    return wrapBlockingSshCall {
      LOG.debug("Establishing new SSH session to $userName@$host:$port")
      return@wrapBlockingSshCall when (sessionConfig.sshBackendLibrary) {
        SshBackendLibrary.SSHJ -> {
          // doSshjSshConnection has already recorded the session in allSessions, so dispose will
          // disconnect it even if the check below throws.
          val session = createSshSessionForSshj(sessionConfig)
          LOG.debug("SSH session @${Integer.toHexString(session.hashCode())} established to $userName@$host:$port")
          // Adding under disposeLock with a disposed check keeps a session from entering the pool
          // after dispose has run.
          disposeLock.withLock {
            checkNotDisposed()
            sessions.add(session)
          }
          session
        }
      }
    }
  }

  internal fun createSshSessionForSshj(sessionConfig: SessionConfig): SshSessionChannelFactory {
    val title = SshBundle.message("ssh.connecting.to.background.task.title", sessionConfig.connectionConfig.user, sessionConfig.connectionConfig.host)
    // The title describes the blocking connection work to the user.
    return wrapBlockingSshCall(title) {
      return@wrapBlockingSshCall doSshjSshConnection(sessionConfig)
    }
  }

  private fun doSshjSshConnection(sessionConfig: SessionConfig): SshSessionChannelFactory {
    // A missing indicator is replaced so the wrapper always has a delegate to forward to.
    val originalProgressIndicator = sessionConfig.progressIndicator ?: EmptyProgressIndicator()
    val progressIndicatorWrapper = SessionSetupProgressIndicator(sessionConfig, originalProgressIndicator, true)
    // Registered before setup starts, so a dispose during a slow connect can cancel it.
    progressIndicatorOfInstantiatingConnections.add(progressIndicatorWrapper)
    val sshjSshConnection = setUpSessionForSshJ(sessionConfig, progressIndicatorWrapper)
    // A session finished after dispose() is disconnected, raises IllegalStateException here and is
    // not recorded in allSessions.
    disposeLock.withLock {
      // Disconnecting before checkNotDisposed throws keeps the late session from staying open
      // while no list holds it.
      if (disposed) {
        sshjSshConnection.disconnect()
      }
      checkNotDisposed()
      allSessions.add(sshjSshConnection)
    }
    return sshjSshConnection
  }

  /**
   * Idempotent; setting disposed under disposeLock means any setup finishing afterwards sees it
   * and disconnects itself.
   */
  fun dispose() {
    disposeLock.withLock {
      if (disposed) {
        return
      }
      disposed = true
      LOG.debug("Disconnecting SSH sessions to $userName@$host:$port")
      // Iterates a copy because the concurrent set can gain entries from other threads meanwhile.
      progressIndicatorOfInstantiatingConnections.toList().forEach { it.cancel() }
      allSessions.forEach {
        it.disconnect()
      }
      allSessions.clear()
    }
  }

  fun getSessions(): List<SshSession> {
    // Returns a copy of the pool, read under serveLock.
    return serveLock.withLock { sessions.toList() }
  }

  private fun checkNotDisposed() {
    // An unchecked IllegalStateException, not SshException, so callers catching only SshException
    // will not handle it.
    if (disposed) {
      throw IllegalStateException("SSH connection to $userName@$host:$port disposed")
    }
  }

  /**
   * Waits for serveLock in 500 ms polls with the same disposal and cancellation checks as
   * openChannel, runs handler, and releases the lock even if handler throws.
   */
  private inline fun <T> withServeLockInterruptible(indicator: ProgressIndicator?, handler: () -> T): T {
    while (!serveLock.tryLock(500, TimeUnit.MILLISECONDS)) {
      checkNotDisposed()
      indicator?.checkCanceled()
    }
    try {
      return handler()
    }
    finally {
      serveLock.unlock()
    }
  }
}
