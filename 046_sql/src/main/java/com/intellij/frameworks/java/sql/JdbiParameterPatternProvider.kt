package com.intellij.frameworks.java.sql

import com.intellij.database.settings.DatabaseParameterPatternProvider
import com.intellij.database.settings.UserPatterns

internal class JdbiParameterPatternProvider : DatabaseParameterPatternProvider {
  /**
   * Matches named or numbered parameters such as :id, :1 or :a.b.c, only when preceded by neither a
   * word character nor a colon and followed by a non-word character or the text end, so a cast like
   * ::int does not match.
   */
  private val patterns: Array<UserPatterns.ParameterPattern?> = arrayOf(
    UserPatterns.ParameterPattern("(?<=[^\\w:]|\\A):(\\d+|[a-zA-Z_](?:\\w|\\.)*)(?=\\W|\\z)", "JAVA,kotlin,Groovy", ":a.b.c").enabled(false, true))

  override fun getPatterns(): Array<UserPatterns.ParameterPattern?> {
    return patterns
  }
}
