/*
 * Identifies a session by user, host, port and backend library. Equality covers all four, so the
 * same endpoint on another backend is a different key.
 */
package com.intellij.ssh

data class SshSessionKey(val username: String, val host: String, val port: Int, val sshBackendLibrary: SshBackendLibrary = SshBackendLibrary.get()) {
  constructor(sessionConfig: SessionConfig) : this(sessionConfig.connectionConfig.user, sessionConfig.connectionConfig.host, sessionConfig.connectionConfig.port, sessionConfig.sshBackendLibrary)
}
