/*
 * Host key verifier singleton that overrides only toString and keeps all other behaviour of
 * SshHostKeyVerifier.
 */
package com.intellij.ssh

object PromiscuousSshHostKeyVerifier :
  SshHostKeyVerifier() {
  override fun toString(): String = "Promiscuous host key verifier"
}
