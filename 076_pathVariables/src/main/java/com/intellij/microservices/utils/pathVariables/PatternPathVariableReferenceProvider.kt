/*
 * Finds a path variable name in a host's text by running the regex over the given name range; the
 * pattern's first capture group becomes the reference range.
 */
package com.intellij.microservices.utils.pathVariables

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiLanguageInjectionHost
import java.util.regex.Pattern

open class PatternPathVariableReferenceProvider(private val myPattern: Pattern) : PathVariableReferenceProvider() {
  override fun createPathVariableReference(host: PsiLanguageInjectionHost,
                                                                 nameRange: TextRange): PathVariableReference? {
    val expressionValue = nameRange.substring(host.text)
    val matcher = myPattern.matcher(expressionValue)
    if (!matcher.find()) return null

    // Group offsets are relative to the substring, so they are shifted by nameRange.startOffset;
    // e.g. nameRange starting at 5 with group 1 at 1..4 gives 6..9 in the host text.
    val variableRange = TextRange(nameRange.startOffset + matcher.start(1),
                                  nameRange.startOffset + matcher.end(1))
    return PathVariableReference(host, variableRange)
  }
}
