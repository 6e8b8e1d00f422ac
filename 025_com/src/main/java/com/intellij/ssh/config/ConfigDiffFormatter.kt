/*
 * Renders a (key, old, new) triple as two lines: (Port, 22, 2222) gives "  Port: 22" then "     ->
 * 2222".
 */
package com.intellij.ssh.config

internal object ConfigDiffFormatter : (Triple<String, Any?, Any?>) -> CharSequence {
  override fun invoke(t: Triple<String, Any?, Any?>): CharSequence = with(t) {
    "  $first: $second\n" +
    " ".repeat(first.length + 1) + "-> $third"
  }
}
