package com.intellij.ssh.impl.sshj

internal object SshjConnectionUtilSetUpSessionForSshJClosure2x1 : (Pair<String, Any?>) -> CharSequence {
  override fun invoke(it: Pair<String, Any?>): CharSequence {
    // Formats a pair as an indented "name: value" line.
    return "  ${it.first}: ${it.second}"
  }
}
