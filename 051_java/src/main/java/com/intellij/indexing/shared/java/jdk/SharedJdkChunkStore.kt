/*
 * Caches, per JDK install, the lookup request used to find a shared index. Each entry is keyed by
 * a SHA-256 digest of the home directory's file listing, so a changed install gets a new entry.
 * Entries live in persisted state, and every read or write of them, state loading included, goes
 * through one lock. getOrComputeJdkRequest computes and stores a request on a miss, while
 * registerDownloadingJdkRequest replaces any entry with the same digest.
 */
package com.intellij.indexing.shared.java.jdk

import com.google.common.hash.Hashing
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor
import org.jetbrains.annotations.TestOnly
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@State(name = "shared-index-jdk-hash", storages = [Storage("\$CACHE_FILE\$")], allowLoadInTests = true)
class SharedJdkChunkStore : SimplePersistentStateComponent<SharedJdkChunkStoreState>(SharedJdkChunkStoreState()) {
  private val lock = ReentrantLock()

  @TestOnly
  val doComputeCounter = AtomicInteger()

  override fun loadState(state: SharedJdkChunkStoreState): Unit = lock.withLock { super.loadState(state) }

  fun registerDownloadingJdkRequest(lookupName: String, home: VirtualFile, newState: JdkIndexLookupRequest) {
    val snapshotHash = snapshot(home) ?: return
    lock.withLock {
      // Removing first keeps at most one entry per digest, and bumping the modification count
      // marks the state as changed.
      state.entries.removeAll { it.snapshotHash == snapshotHash }
      state.entries.add(SharedJdkChunkStoreEntry(lookupName, snapshotHash, newState))
      state.intIncrementModificationCount()
    }
  }

  fun getOrComputeJdkRequest(sdk: Sdk): JdkIndexLookupRequest? {
    if (!JdkSupport.isJdk(sdk)) {
      return null
    }
    val home = sdk.homeDirectory ?: return null
    val snapshotHash = snapshot(home) ?: return null
    return lock.withLock {
      val existingSnapshotEntry = state.entries.firstOrNull { it.snapshotHash == snapshotHash }
      if (existingSnapshotEntry != null) {
        return@withLock existingSnapshotEntry.toJdkIndexRequest()
      }
      // On a miss the entry is added even when the computed request is null.
      val newState = doComputeJdkRequest(sdk)
      state.entries.add(SharedJdkChunkStoreEntry(sdk.name, snapshotHash, newState))
      state.intIncrementModificationCount()
      newState
    }
  }

  private fun doComputeJdkRequest(sdk: Sdk): JdkIndexLookupRequest? {
    if (!JdkSupport.isJdk(sdk)) {
      return null
    }
    val fingerprint = JdkSupport.computeJdkFingerprint(sdk) ?: return null
    val aliases = doComputeAliases(sdk)
    val name = sdk.name.ifEmpty { null }
    return JdkIndexLookupRequest(name, fingerprint, aliases)
  }

  private fun doComputeAliases(sdk: Sdk): List<String> {
    // Counts only alias computations, which happen only on cache misses where the SDK is a JDK and
    // yields a fingerprint.
    doComputeCounter.incrementAndGet()
    return JdkAliases.computeAliasesForJdk(sdk)
  }

  /**
   * Files are collected in a TreeMap so they are hashed in path order, which makes the digest
   * independent of visit order. Directories count only through their files' paths, and the SDK
   * type name is hashed first.
   */
  private fun snapshot(home: VirtualFile): String {
    val allFiles = TreeMap<String, FileInfo>()
    VfsUtil.visitChildrenRecursively(
      home,
      object : VirtualFileVisitor<Any>() {
        override fun visitFile(file: VirtualFile): Boolean {
          if (!file.isDirectory) {
            allFiles[file.path] = FileInfo(file.length, file.timeStamp)
          }
          return true
        }
      }
    )

    val hasher = Hashing.sha256().newHasher()
    val sdkId = JdkSupport.getSupportedSdkType().name
    hasher.putUnencodedChars(sdkId)
    allFiles.forEach {
      val (filePath, info) = it
      hasher.putUnencodedChars(filePath)
      hasher.putLong(info.size)
      hasher.putLong(info.timestamp)
    }
    return hasher.hash().toString()
  }

  private data class FileInfo(
    val size: Long,
    val timestamp: Long,
  )
}
