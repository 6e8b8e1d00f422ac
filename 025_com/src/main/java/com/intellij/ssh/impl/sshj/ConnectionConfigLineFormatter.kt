/*
 * Renders a name-value pair as an indented "name: value" line, with null printed as null.
 */
package com.intellij.ssh.impl.sshj

internal object ConnectionConfigLineFormatter : (Pair<String, Any?>) -> CharSequence {
  override fun invoke(it: Pair<String, Any?>): CharSequence {
    return "  ${it.first}: ${it.second}"
  }
}
