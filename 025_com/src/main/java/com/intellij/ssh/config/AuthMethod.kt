/*
 * Models SSH authentication as a sealed hierarchy: public keys with an agent mode, and singleton
 * password, keyboard-interactive and GSSAPI methods. The operators wrap these into AuthMethods
 * through AuthMethods.create.
 */
package com.intellij.ssh.config

import java.nio.file.Path

sealed class AuthMethod {

  data class PublicKey(
    val privateKeys: List<Path>,
    val agent: Agent = Agent.ALL,
  ) : AuthMethod() {
    /**
     * Spreads the vararg array into a list for the primary constructor.
     */
    constructor(vararg privateKeys: Path, agent: Agent = Agent.ALL) : this(listOf(*privateKeys), agent)

    enum class Agent {
      NO, ONLY_MENTIONED, ALL
    }
  }

  object Password : AuthMethod()

  object KeyboardInteractive : AuthMethod()

  object GssApi : AuthMethod()

  operator fun plus(other: AuthMethods): AuthMethods = AuthMethods.create(this) + other

  operator fun plus(other: AuthMethod): AuthMethods = AuthMethods.create(this, other)

  fun toAuthMethods(): AuthMethods = AuthMethods.create(this)

  override fun toString(): String = javaClass.simpleName
}
