package com.intellij.ssh

import kotlin.jvm.JvmStatic

/**
 * The library used as the underlying SSH client implementation.
 */
enum class SshBackendLibrary {
  SSHJ;

  /**
   * Always returns SSHJ, the single available backend.
   */
  companion object {
    @JvmStatic
    fun get(): SshBackendLibrary = SSHJ
  }
}
