/*
 * Checks SSH host keys against one or more known_hosts files in the OpenSSH manner. Each readable
 * file is loaded into a SingleKnownHostsDelegate under a read lock; if none loads, a private
 * temporary file is used instead. verify takes the first delegate that reports OK or CHANGED,
 * applies the StrictHostKeyChecking policy, and may ask the user through info before writeKey
 * stores the key. Read and write locks come from a companion map keyed by absolute path, so all
 * instances share them.
 */
package com.intellij.ssh

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.NioFiles
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import com.intellij.util.containers.ContainerUtil
import java.io.File
import java.io.IOException
import java.security.PublicKey
import java.util.concurrent.locks.ReadWriteLock
import net.schmizz.sshj.common.KeyType
import net.schmizz.sshj.common.SecurityUtils
import net.schmizz.sshj.transport.verification.HostKeyVerifier
import net.schmizz.sshj.transport.verification.OpenSSHKnownHosts.HostEntry
import net.schmizz.sshj.transport.verification.OpenSSHKnownHosts.KnownHostEntry

class OpenSshLikeHostKeyVerifierImpl(private val info: OpenSshLikeHostKeyVerifier) : HostKeyVerifier {
  /**
   * Files that throw IOException are skipped with a warning, and an empty result falls back to the
   * temporary file, so the list is never empty.
   */
  private val delegates = info.knownHostsFiles.mapNotNull { file ->
    val readLock = rwLockFor(file).readLock()
    readLock.lock()
    try {
      try {
        SingleKnownHostsDelegate(file)
      }
      catch (e: IOException) {
        LOG.warn("Failed to read file $file")
        null
      }
    }
    finally {
      readLock.unlock()
    }
  }.takeIf { it.isNotEmpty() } ?: listOf(SingleKnownHostsDelegate(alternativeKnownHostsFile))

  override fun findExistingAlgorithms(hostname: String, port: Int): MutableList<String> {
    // The LinkedHashSet drops algorithms repeated across files and keeps the order in which they
    // were first found.
    val algorithms = LinkedHashSet<String>()
    delegates.forEach { singleDelegate ->
      val readLock = rwLockFor(singleDelegate.file).readLock()
      readLock.lock()
      try {
        algorithms.addAll(singleDelegate.findExistingAlgorithms(hostname, port))
      }
      finally {
        readLock.unlock()
      }
    }
    return algorithms.toMutableList()
  }

  override fun verify(hostname: String, port: Int, key: PublicKey): Boolean {
    // Only OK or CHANGED picks a delegate; any other result counts as unknown, and the first
    // delegate is then used for the prompt path and the write.
    val entry = delegates.firstNotNullOfOrNull { delegate ->
      val result = delegate.customVerify(hostname, port, key)
      if (result == KnownHostsVerifyResult.OK || result == KnownHostsVerifyResult.CHANGED) delegate to result else null
    }
    val (delegate, verifyResult) = entry ?: (delegates.firstOrNull() to KnownHostsVerifyResult.UNKNOWN_OR_BROKEN)
    // The normalized name is what prompts show and what gets written, e.g. "Host", 2222 becomes
    // "[host]:2222".
    val hostname = knownHostsName(hostname, port)

    return when (verifyResult) {
      KnownHostsVerifyResult.OK -> true
      KnownHostsVerifyResult.CHANGED -> {
        when (info.strictHostKeyChecking) {
          StrictHostKeyChecking.NO -> true
          StrictHostKeyChecking.YES, StrictHostKeyChecking.ACCEPT_NEW, StrictHostKeyChecking.ASK -> {
            // Note: accept-new: If the option is set to accept-new then it behaves like yes
            //  for hosts whose keys have changed.
            if (info.acceptChangedHostKey(hostname, KeyType.fromKey(key).toString(), SecurityUtils.getFingerprint(key), delegate?.file?.absolutePath ?: "")) {
              writeKey(hostname, key, delegate)
              true
            }
            else false
          }
        }
      }
      // YES rejects the key, ACCEPT_NEW and NO store and accept it without asking, and ASK stores
      // it only if the user agrees.
      KnownHostsVerifyResult.UNKNOWN_OR_BROKEN -> {
        when (info.strictHostKeyChecking) {
          StrictHostKeyChecking.YES -> false
          StrictHostKeyChecking.ACCEPT_NEW, StrictHostKeyChecking.NO -> {
            writeKey(hostname, key, delegate)
            true
          }
          StrictHostKeyChecking.ASK -> {
            if (info.acceptUnknownHostKey(hostname, KeyType.fromKey(key).toString(), SecurityUtils.getFingerprint(key), delegate?.file?.absolutePath ?: "")) {
              writeKey(hostname, key, delegate)
              true
            }
            else false
          }
        }
      }
    }
  }

  private fun writeKey(hostname: String, key: PublicKey, firstDelegate: SingleKnownHostsDelegate?) {
    // Delegates are tried in MatchedKnownHostsFirstComparator order with firstDelegate, and the
    // loop stops after the first write that succeeds.
    val sortedDelegates = delegates.asSequence().sortedWith(MatchedKnownHostsFirstComparator(firstDelegate))
    val type = KeyType.fromKey(key)
    val hostEntry: KnownHostEntry = createHostEntry(hostname, key)

    for (singleDelegate in sortedDelegates) {
      // A snapshot taken before any change, so the in-memory entries can be restored if this file
      // cannot be written.
      val existingEntries = singleDelegate.entries().toList()
      try {
        singleDelegate.file.toPath().parent?.let { NioFiles.createDirectories(it) }

        // An existing entry for the same host and key type is replaced and the whole file
        // rewritten; otherwise only the new entry is passed to write.
        if (singleDelegate.entries().removeIf { it.appliesTo(hostname) && it.type == type }) {
          singleDelegate.entries().add(hostEntry)
          val writeLock = rwLockFor(singleDelegate.file).writeLock()
          writeLock.lock()
          try {
            singleDelegate.write()
          } finally {
            writeLock.unlock()
          }
        }
        else {
          singleDelegate.entries().add(hostEntry)
          val writeLock = rwLockFor(singleDelegate.file).writeLock()
          writeLock.lock()
          try {
            singleDelegate.write(hostEntry)
          } finally {
            writeLock.unlock()
          }
        }
        break
      }
      catch (e: IOException) {
        // Restores the snapshot, then the loop tries the next delegate.
        singleDelegate.entries().clear()
        singleDelegate.entries().addAll(existingEntries)
        SSHJ_LOG.info("Failed to write to ${singleDelegate.file}: $e")
      }
    }
  }

  private fun createHostEntry(hostname: String, key: PublicKey): HostEntry {
    // With hashing on, each new entry gets a fresh random salt, so the same host hashes
    // differently each time.
    val hostName = if (info.hashKnownHosts) hashHostName(hostname) else hostname
    return HostEntry(
      null,
      hostName,
      KeyType.fromKey(key),
      key,
    )
  }

  companion object Factory {
    private val knownHostsFileLock = ContainerUtil.createConcurrentSoftValueMap<String, ReadWriteLock>()
    /**
     * One lock per absolute path; soft values let an unused lock be reclaimed and recreated later.
     */
    private fun rwLockFor(file: File): ReadWriteLock = knownHostsFileLock.computeIfAbsent(file.absolutePath, KnownHostsFileLockFactory)

    private val alternativeKnownHostsFile by lazy { FileUtil.createTempFile("known_hosts", "", true).apply {
      // Access is first removed for everyone, then granted back to the owner only.
      setReadable(false, false);setReadable(true)
      setWritable(false, false);setWritable(true)
    } }

    private val LOG = Logger.getInstance(OpenSshLikeHostKeyVerifierImpl::class.java)
  }
}
