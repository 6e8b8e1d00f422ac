/*
 * Splits a tool output line at its first space into a key and a value.
 */
package com.intellij.ssh.config

internal object ToolOutputKeyValueParser : (String) -> Pair<String, String>? {
  override fun invoke(line: String): Pair<String, String>? =
    line.split(' ', limit = 2).let {
      when (it.size) {
        0 -> null
        // A line with no space yields the whole line as the key and an empty value.
        1 -> it[0] to ""
        else -> it[0] to it[1]
      }
    }
}
