/*
 * Holds the settings for one SSH session, meaning host, connection config, password provider,
 * disconnect trigger, backend and progress indicator, with defaults taken from services when the
 * object is built. The internal finalSshPasswordProvider fails unless sshPasswordProvider was set,
 * and wraps it for keyboard-interactive prompts while wrapKeyboardInteractivePassword is true.
 */
package com.intellij.ssh

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.ssh.config.SshConnectionConfig
import com.intellij.ssh.config.SshConnectionConfigService
import com.intellij.ssh.interaction.InteractiveRedirectingSshPasswordProvider
import com.intellij.ssh.interaction.SshPasswordProvider
import com.intellij.util.EventDispatcher
import org.jetbrains.annotations.TestOnly

class SessionConfig(val initialHost: String,
                    var connectionConfig: SshConnectionConfig =
                      SshConnectionConfigService.getInstance().get(initialHost, false, emptyList()),
                    var sshPasswordProvider: SshPasswordProvider? = null,
                    var disconnectTrigger: EventDispatcher<ForceDisconnectListener>? = null,
                    var sshBackendLibrary: SshBackendLibrary = SshBackendLibrary.get(),
                    var progressIndicator: ProgressIndicator? = ProgressManager.getGlobalProgressIndicator()
) {

  internal val finalSshPasswordProvider: SshPasswordProvider
    get() {
      // Throws IllegalStateException when no provider was assigned, so callers must set
      // sshPasswordProvider before this is read.
      val sshPasswordProvider = sshPasswordProvider ?: error("Forgotten sshPasswordProvider in sessionConfig")
      // Each read builds a new wrapper instead of caching one.
      return if (wrapKeyboardInteractivePassword)
        InteractiveRedirectingSshPasswordProvider(sshPasswordProvider)
      else
        sshPasswordProvider
    }

  /**
   * Defaults to true, and its setter is marked for tests only.
   */
  @set:TestOnly
  var wrapKeyboardInteractivePassword = true

  @Deprecated("SshConnectionConfig")
  enum class AuthMethod(val opensshName: String) {
    GSS_API("gssapi-with-mic"),
    KEYBOARD_INTERACTIVE("keyboard-interactive"),
    PUBLIC_KEY("publickey"),
    PASSWORD("password")
  }
}
