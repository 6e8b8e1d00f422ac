package com.intellij.ssh.interaction

import com.intellij.openapi.progress.ProgressIndicator
import java.nio.file.Path

/**
 * Answers what an SSH login asks for: a key's passphrase, the user's password, keyboard-interactive prompts.
 * A null answer means none is known.
 */
interface SshPasswordProvider {
  fun getKeyPassphrase(privateKeyPath: Path, progressIndicator: ProgressIndicator?): String?

  fun getUnixPassword(progressIndicator: ProgressIndicator?): String?

  fun getKeyboardInteractive(name: String,
                             instruction: String,
                             prompt: Array<String>,
                             echo: BooleanArray,
                             progressIndicator: ProgressIndicator?): Array<String>?
}
