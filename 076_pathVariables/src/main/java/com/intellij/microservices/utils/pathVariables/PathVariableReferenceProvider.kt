package com.intellij.microservices.utils.pathVariables

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/**
 * Gives a reference for each path variable written in braces in a URL string, such as "id" in
 * "/users/{id}". The range handed to createPathVariableReference is the text between the braces.
 */
open class PathVariableReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is PsiLanguageInjectionHost) return PsiReference.EMPTY_ARRAY
    return findVariableRanges(element.text).mapNotNull { createPathVariableReference(element, it) }.toTypedArray()
  }

  open fun createPathVariableReference(host: PsiLanguageInjectionHost, nameRange: TextRange): PsiReference? {
    return PathVariableReference(host, nameRange)
  }

  companion object {
    /**
     * Ranges of the text inside each "{...}" pair; an unclosed brace ends the search.
     */
    @JvmStatic
    fun findVariableRanges(text: String): List<TextRange> {
      val ranges = ArrayList<TextRange>()
      var start = text.indexOf('{')
      while (start >= 0) {
        val end = text.indexOf('}', start + 1)
        if (end < 0) break
        ranges.add(TextRange(start + 1, end))
        start = text.indexOf('{', end + 1)
      }
      return ranges
    }
  }
}
