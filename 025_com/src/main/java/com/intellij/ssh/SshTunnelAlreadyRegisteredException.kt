/*
 * Thrown when a tunnel is already registered. Handlers of SshTunnelCreationException also catch
 * it.
 */
package com.intellij.ssh

class SshTunnelAlreadyRegisteredException(message: String): SshTunnelCreationException(message)
