package com.intellij.ssh

import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import java.util.function.Function

/**
 * A new lock for a known_hosts file's path.
 */
internal object KnownHostsFileLockFactory : Function<String, ReadWriteLock> {
  override fun apply(path: String): ReadWriteLock = ReentrantReadWriteLock()
}
