/*
 * Parses forwarding descriptions into PortForwardingInfo, local or remote, by splitting at the
 * first colon.
 */
@file:JvmName("SshServiceViewContributorKt")

package com.intellij.ssh.services

internal fun parseLocalForwarding(description: String): PortForwardingInfo {
  // Input 8080:host:80 gives to 8080 and from host:80; input without a colon throws on
  // destructuring.
  val (to, from) = description.split(':', limit = 2)
  return PortForwardingInfo(true, from, to)
}

internal fun parseRemoteForwarding(description: String): PortForwardingInfo {
  val (to, from) = description.split(':', limit = 2)
  return PortForwardingInfo(false, from, to)
}
