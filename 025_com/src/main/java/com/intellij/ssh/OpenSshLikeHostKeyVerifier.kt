/*
 * Bundles the settings of an SSH host key verifier: known-hosts files, strict checking mode,
 * hashing of stored hosts, and callbacks that decide on changed or unknown keys.
 */
package com.intellij.ssh

import com.intellij.remote.StrictHostKeyChecking
import java.io.File

data class OpenSshLikeHostKeyVerifier(
  val knownHostsFiles: List<File>,
  val strictHostKeyChecking: StrictHostKeyChecking,
  val hashKnownHosts: Boolean,
  val acceptChangedHostKey: (user: String, host: String, keyType: String, keyAsBase64: String) -> Boolean,
  val acceptUnknownHostKey: (user: String, host: String, keyType: String, keyAsBase64: String) -> Boolean
) : SshHostKeyVerifier() {
  init {
    // Throws IllegalStateException on an empty list, so at least one known-hosts file is required.
    check(knownHostsFiles.isNotEmpty())
  }

  /**
   * Fills both callbacks with references to the top-level functions of the same names.
   */
  constructor(knownHostsFiles: List<File>, strictHostKeyChecking: StrictHostKeyChecking, hashKnownHosts: Boolean)
    : this(knownHostsFiles, strictHostKeyChecking, hashKnownHosts, ::acceptChangedHostKey, ::acceptUnknownHostKey)

  override fun toString(): String {
    // Callbacks are left out; each file appears by canonical path, which touches the filesystem
    // and can throw IOException.
    return "OpenSSH-like host key verifier " +
           "(knownHostsFile=${knownHostsFiles.joinToString(prefix = "[", postfix = "]") { it.canonicalPath }}, " +
           "strictHostKeyChecking=${strictHostKeyChecking.name}, " +
           "hashKnownHosts=$hashKnownHosts)"
  }
}
