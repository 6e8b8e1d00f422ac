/*
 * Supplies SSH configs for tests: each get builds a fixed config for the host and passes it
 * through a shared modifier. setConfigModifier installs that modifier until the given Disposable
 * is disposed.
 */
package com.intellij.ssh.config

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ssh.PromiscuousSshHostKeyVerifier
import org.jetbrains.annotations.TestOnly

@TestOnly
class TestSshConnectionConfigDelegate : SshConnectionConfigService.Delegate {
  override fun get(host: String, useOpenSshConfig: Boolean): SshConnectionConfig {
    // The public-key method gets an empty key list and the agent set to NO, and
    // keyboard-interactive and password follow it.
    val config = SshConnectionConfig(host)
      .copy(AuthMethods.create(AuthMethod.PublicKey(emptyList<java.nio.file.Path>(), agent = AuthMethod.PublicKey.Agent.NO),
                               AuthMethod.KeyboardInteractive,
                               AuthMethod.Password),
            hostKeyVerifier = PromiscuousSshHostKeyVerifier)
    // The modifier is read on each call, so every later get uses the current one.
    return configModifier(
      config
    )
  }

  companion object {
    private fun noConfigModifier(source: SshConnectionConfig): SshConnectionConfig = source

    @Volatile
    private var configModifier: (SshConnectionConfig) -> SshConnectionConfig = ::noConfigModifier

    fun setConfigModifier(disposable: Disposable, newConfigModifier: (SshConnectionConfig) -> SshConnectionConfig) {
      Disposer.register(disposable, object : Disposable {
        override fun dispose() {
          // Disposal always resets to the identity, not to an earlier modifier, so nested
          // registrations don't restore the outer one.
          configModifier = ::noConfigModifier
        }
      })
      configModifier = newConfigModifier
    }
  }

}
