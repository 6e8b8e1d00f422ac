/*
 * Renders a triple as an indented dash line of its first and third values.
 */
package com.intellij.ssh.impl.sshj

internal object AlteredSettingLineFormatter : (Triple<String, Any?, Any?>) -> CharSequence {
  override fun invoke(it: Triple<String, Any?, Any?>): CharSequence {
    return "  - ${it.first}: ${it.third}"
  }
}
