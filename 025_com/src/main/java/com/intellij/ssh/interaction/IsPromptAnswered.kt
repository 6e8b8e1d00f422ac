package com.intellij.ssh.interaction

/**
 * Keeps asking the keyboard-interactive prompts while each one is answered; the first one left unanswered ends it.
 */
internal object IsPromptAnswered : (String?) -> Boolean {
  override fun invoke(answer: String?): Boolean = answer != null
}
