/*
 * Maps each AuthType to one shared label-and-optional-note pair; the three instances, with their
 * SshBundle texts, are built once when the companion object initializes and are reused on every
 * lookup.
 */
package com.intellij.ssh.ui

import com.intellij.remote.AuthType
import com.intellij.ssh.SshBundle
import org.jetbrains.annotations.Nls

@Nls
@Suppress("NonConstantFieldWithUpperCaseName")
class AuthTypeDescription(val label: String, val note: String? = null) {
  companion object {
    private val password = AuthTypeDescription(
      SshBundle.message("auth.password")
    )

    /**
     * Only the key-pair entry has a note; the others leave it null.
     */
    private val keyPair = AuthTypeDescription(
      SshBundle.message("auth.keypair"),
      SshBundle.message("auth.keypair.note")
    )

    private val openSSH = AuthTypeDescription(
      SshBundle.message("auth.openssh")
    )

    @Suppress("GrazieInspection")
    operator fun get(authType: AuthType): AuthTypeDescription = when (authType) {
      AuthType.PASSWORD -> password
      AuthType.KEY_PAIR -> keyPair
      AuthType.OPEN_SSH -> openSSH
    }
  }
}
