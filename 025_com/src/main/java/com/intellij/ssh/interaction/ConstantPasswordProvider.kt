/*
 * Answers SSH credential requests from values fixed at construction: a function from key path to
 * passphrase, one Unix password, and a function that answers each prompt; each of these answers
 * null by default.
 */
package com.intellij.ssh.interaction

import com.intellij.openapi.progress.ProgressIndicator
import java.nio.file.Path

class ConstantPasswordProvider
@JvmOverloads
constructor(
  private val keys: (Path) -> String? = { null },
  private val unix: String? = null,
  private val interactive: (String) -> String? = { null }
) : SshPasswordProvider {
  override fun getKeyPassphrase(privateKeyPath: Path, progressIndicator: ProgressIndicator?): String? = keys(privateKeyPath)
  override fun getUnixPassword(progressIndicator: ProgressIndicator?): String? = unix
  override fun getKeyboardInteractive(name: String,
                                      instruction: String,
                                      prompt: Array<String>,
                                      echo: BooleanArray,
                                      progressIndicator: ProgressIndicator?): Array<String>? {
    val list = prompt.mapNotNull(interactive)
    // mapNotNull drops any prompt the function answers with null, so the sizes differ and the
    // whole reply becomes null; for example, three prompts with one unanswered give null.
    return if (list.size == prompt.size) list.toTypedArray() else null
  }
}
