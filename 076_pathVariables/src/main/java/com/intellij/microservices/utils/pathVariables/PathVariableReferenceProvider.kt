package com.intellij.microservices.utils.pathVariables

import com.intellij.microservices.url.UrlSpecialSegmentMarker
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.AnnotationParamSearcherUtils
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.UastInjectionHostReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UExpression

/**
 * Gives a reference for each path variable written in braces in a URL string, such as "id" in
 * "/users/{id}" or "/users/{id:\d+}". The range handed to createPathVariableReference is the variable's name, the text
 * between the braces before any colon, as the definitions searchers name it.
 *
 * Given brace markers, the first is the path variable's (its pattern's first group, where it has a pattern, is the
 * name) and the others are placeholders' (such as "${...}"), whose text holds no path variable.
 */
open class PathVariableReferenceProvider(private vararg val markers: UrlSpecialSegmentMarker) : UastInjectionHostReferenceProvider() {
  fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is PsiLanguageInjectionHost) return PsiReference.EMPTY_ARRAY
    return referencesOf(element)
  }

  override fun getReferencesForInjectionHost(uExpression: UExpression?,
                                             host: PsiLanguageInjectionHost,
                                             context: ProcessingContext): Array<PsiReference> = referencesOf(host)

  private fun referencesOf(host: PsiLanguageInjectionHost): Array<PsiReference> {
    val ranges = if (markers.isEmpty()) ArrayList<TextRange>().also { names ->
      AnnotationParamSearcherUtils.processPathVariables(host) { names.add(it.rangeInHost) }
    } else findVariableRanges(host.text, markers[0], markers.drop(1))
    return ranges.mapNotNull { createPathVariableReference(host, it) }.toTypedArray()
  }

  open fun createPathVariableReference(host: PsiLanguageInjectionHost, nameRange: TextRange): PsiReference? {
    return PathVariableReference(host, nameRange)
  }

  companion object {
    /** A provider of the plain "{...}" variables. */
    @JvmField
    val TO_PATH_VARIABLE: PathVariableReferenceProvider = PathVariableReferenceProvider()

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

    /**
     * Ranges of the variables' names: the text inside each pair of the variable's braces (narrowed to its pattern's
     * first group; a variable the pattern does not match is left out) that stands in no placeholder. An unclosed
     * brace ends the search.
     */
    @JvmStatic
    fun findVariableRanges(text: String, variableBraces: UrlSpecialSegmentMarker,
                           placeholderBraces: List<UrlSpecialSegmentMarker>): List<TextRange> {
      val placeholders = placeholderBraces.flatMap { marker -> markedRanges(text, marker) }
      val ranges = ArrayList<TextRange>()
      for (inner in markedRanges(text, variableBraces)) {
        if (placeholders.any { it.startOffset <= inner.startOffset && inner.endOffset <= it.endOffset }) continue
        val pattern = variableBraces.pattern
        if (pattern == null) {
          ranges.add(inner)
          continue
        }
        val matcher = pattern.matcher(inner.substring(text))
        if (!matcher.matches()) continue
        if (matcher.groupCount() < 1 || matcher.start(1) < 0) ranges.add(inner)
        else ranges.add(TextRange(inner.startOffset + matcher.start(1), inner.startOffset + matcher.end(1)))
      }
      return ranges
    }

    /** The text inside each prefix-suffix pair, the prefix and suffix left out. */
    private fun markedRanges(text: String, marker: UrlSpecialSegmentMarker): List<TextRange> {
      val ranges = ArrayList<TextRange>()
      var start = text.indexOf(marker.prefix)
      while (start >= 0) {
        val innerStart = start + marker.prefix.length
        val end = text.indexOf(marker.suffix, innerStart)
        if (end < 0) break
        ranges.add(TextRange(innerStart, end))
        start = text.indexOf(marker.prefix, end + marker.suffix.length)
      }
      return ranges
    }
  }
}
