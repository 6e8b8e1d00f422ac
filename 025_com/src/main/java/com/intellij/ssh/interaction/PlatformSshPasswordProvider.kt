/*
 * Supplies SSH credentials (a key passphrase, an account password and keyboard-interactive
 * answers) from stored values or, failing that, from interactive prompts. Stored values come from
 * getter lambdas read on every call, so later changes to the source are picked up. Prompts go
 * through SshPasswordPrompt when the "ide.show.ssh.auth.prompt" registry flag is on.
 * Keyboard-interactive requests otherwise fall back to a modal password dialog.
 */
package com.intellij.ssh.interaction

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.registry.Registry
import com.intellij.remote.RemoteCredentials
import com.intellij.ssh.SshBundle
import com.intellij.ssh.ui.SshPasswordPrompt
import com.intellij.util.text.nullize
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.Nls
import java.nio.file.Path
import java.nio.file.Paths

class PlatformSshPasswordProvider @JvmOverloads constructor(private val host: String, private val port: Int, private val user: String,
                                  private val keyPathGetter: () -> String?,
                                  private val keyPassphraseGetter: () -> String?,
                                  private val unixPasswordGetter: () -> String?,
                                  private val allowDialogs: Boolean = true) : SshPasswordProvider {
  /**
   * The getters are method references, so the credentials object is queried lazily on every call,
   * and a null user name becomes an empty string.
   */
  constructor(remoteCredentials: RemoteCredentials, allowDialogs: Boolean = true) : this(remoteCredentials.host,
                                                                                        remoteCredentials.port,
                                                                                        remoteCredentials.userName ?: "",
                                                                                        remoteCredentials::getPrivateKeyFile,
                                                                                        remoteCredentials::getPassphrase,
                                                                                        remoteCredentials::getPassword,
                                                                                        allowDialogs)

  override fun getKeyPassphrase(privateKeyPath: Path, progressIndicator: ProgressIndicator?): String? {
    // nullize turns an empty stored path or passphrase into null, so an empty passphrase is
    // treated as unset.
    val actual = keyPathGetter().nullize()?.let { Paths.get(it) }
    val passphrase = keyPassphraseGetter().nullize()

    // The stored passphrase is returned directly only for the configured key: if the key path is
    // /k/id and the passphrase is "x", a request for /k/id gets "x" without a prompt.
    if (actual == privateKeyPath && passphrase != null) {
      return passphrase
    }

    // A request for any other key, or one with no stored passphrase, prompts when dialogs are
    // allowed.
    if (allowDialogs && Registry.`is`("ide.show.ssh.auth.prompt")) {
      return SshPasswordPrompt.instance.handleRequest(null, SshPasswordPrompt.Request.Key(
        SshPasswordPrompt.UserHostPort(user, host, port),
        progressIndicator,
        privateKeyPath
      ))
    }

    // Without a prompt, the stored passphrase is returned even when the requested key differs from
    // the configured one, and it may be null.
    return passphrase
  }

  override fun getUnixPassword(progressIndicator: ProgressIndicator?): String? {
    val showAuthPrompt = allowDialogs && Registry.`is`("ide.show.ssh.auth.prompt")
    val password = unixPasswordGetter().nullize()
    // The user is prompted only when no non-empty password is stored.
    if (password == null && showAuthPrompt) {
      return SshPasswordPrompt.instance.handleRequest(null, SshPasswordPrompt.Request.Password(
        SshPasswordPrompt.UserHostPort(user, host, port),
        progressIndicator
      ))
    }

    return password
  }

  override fun getKeyboardInteractive(@Nls name: String, @Nls instruction: String, prompt: Array<String>, echo: BooleanArray,
                                      progressIndicator: ProgressIndicator?): Array<String>? {
    // This method checks only the registry flag, not allowDialogs, when choosing the prompt path.
    val showAuthPrompt = Registry.`is`("ide.show.ssh.auth.prompt")
    // Because the sequence is lazy, each prompt is shown only after the previous answer has passed
    // the takeWhile check.
    return prompt.asSequence().mapIndexed { index, s ->
      if (showAuthPrompt) {
        SshPasswordPrompt.instance.handleRequest(null, SshPasswordPrompt.Request.KeyboardInteractive(
          SshPasswordPrompt.UserHostPort(user, host, port),
          progressIndicator,
          buildPromptText(name, instruction, s),
          echo[index]
        ))
      }
      else {
        // ModalityState.any() lets the dialog run while another modal dialog is open, and the
        // caller blocks until the dialog closes.
        invokeAndWaitIfNeeded(ModalityState.any()) {
          askPassword(name, instruction, s)
        }
      }
    }.takeWhile(IsPromptAnswered)
      .filterNotNull()
      .toList().let {
        // a cancelled prompt stops asking, and an incomplete answer set is dropped
        if (it.size != prompt.size) {
          // For example, with three prompts and the second one cancelled, one answer is collected,
          // 1 ≠ 3, and the whole request yields null.
          null
        }
        else {
          it.toTypedArray()
        }
      }
  }

  private fun askPassword(@Nls name: String, @Nls instruction: String, @Nls prompt: String): String? {
    // The dialog has no parent project, and its title shows the user and "host:port".
    return MessagesService.getInstance().showPasswordDialog(
      null as Project?, buildPromptText(name, instruction, prompt),
      SshBundle.message("ssh.connection.dialog.title.user.host", user, "$host:$port"), UIUtil.getQuestionIcon(), null)
  }

  @Nls
  private fun buildPromptText(@Nls name: String, @Nls instruction: String, @Nls prompt: String): String {
    // Non-empty parts are joined with blank lines, so name "", instruction "Enter code" and prompt
    // "Code:" give "Enter code\n\nCode:".
    var result = ""
    if (name.isNotEmpty()) {
      result += name
    }

    if (result.isNotEmpty()) {
      result += "\n\n"
    }

    if (instruction.isNotEmpty()) {
      result += instruction
    }

    if (result.isNotEmpty()) {
      result += "\n\n"
    }

    if (prompt.isNotEmpty()) {
      result += prompt
    }

    return result
  }
}
