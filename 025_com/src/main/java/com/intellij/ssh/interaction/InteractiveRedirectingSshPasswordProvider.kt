/*
 * Wraps another SshPasswordProvider and answers a keyboard-interactive request with the delegate's
 * Unix password when its single prompt is accepted by isPamUnixPasswordPrompted; every other call
 * goes straight to the delegate.
 */
package com.intellij.ssh.interaction

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ssh.isPamUnixPasswordPrompted
import java.nio.file.Path
import java.util.Base64

internal class InteractiveRedirectingSshPasswordProvider(private val delegate: SshPasswordProvider) : SshPasswordProvider {
  override fun getKeyboardInteractive(name: String,
                                      instruction: String,
                                      prompt: Array<String>,
                                      echo: BooleanArray,
                                      progressIndicator: ProgressIndicator?): Array<String>? {
    // With zero or several prompts, singleOrNull gives null, so the check is skipped and the
    // delegate's keyboard-interactive answer is used.
    prompt.singleOrNull()?.let { prompt ->
      val pamUnixPasswordPrompted = isPamUnixPasswordPrompted(prompt)
      if (LOG.isDebugEnabled) {
        // Logging the prompt's UTF-8 bytes in Base64 makes invisible or non-ASCII characters in
        // the prompt visible.
        LOG.debug("Password prompt `$prompt` (base64 utf8 ${Base64.getEncoder().encodeToString(prompt.toByteArray())}) is ${if (pamUnixPasswordPrompted) {
          "treated"
        }
        else {
          "NOT treated"
        }} as unix password")
      }
      if (pamUnixPasswordPrompted) {
        // This returns even when the Unix password is null, so for this prompt the delegate's
        // keyboard-interactive method is never tried.
        return delegate.getUnixPassword(progressIndicator)?.let { arrayOf(it) }
      }
    }

    return delegate.getKeyboardInteractive(name, instruction, prompt, echo, progressIndicator)
  }

  override fun getKeyPassphrase(privateKeyPath: Path, progressIndicator: ProgressIndicator?) =
    delegate.getKeyPassphrase(privateKeyPath, progressIndicator)

  override fun getUnixPassword(progressIndicator: ProgressIndicator?) = delegate.getUnixPassword(progressIndicator)

  private companion object {
    private val LOG: Logger = Logger.getInstance(InteractiveRedirectingSshPasswordProvider::class.java)
  }
}
