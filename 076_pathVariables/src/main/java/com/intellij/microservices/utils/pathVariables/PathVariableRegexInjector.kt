package com.intellij.microservices.utils.pathVariables

import com.intellij.lang.Language
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.toUElement

/**
 * Injects the regular-expression language into the pattern part of a path variable, "\d+" in "{id:\d+}", in the
 * strings the pattern takes.
 */
abstract class PathVariableRegexInjector : MultiHostInjector {
  abstract fun getPattern(): UExpressionPattern<out UExpression, *>

  /** Whether the pattern text is injected; every text is, unless a subclass says otherwise. */
  protected open fun validateRangeValue(rangeValue: StringBuilder): Boolean = true

  protected open fun isSupportedProject(project: Project): Boolean = true

  /** Ranges of the text that hold no path variable, such as property placeholders. */
  protected open fun getIgnoredRanges(text: String): Collection<TextRange> = emptyList()

  override fun elementsToInjectIn(): List<Class<out PsiElement>> = listOf(PsiLanguageInjectionHost::class.java)

  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    if (context !is PsiLanguageInjectionHost || !isSupportedProject(context.project)) return
    val uElement = context.toUElement() ?: return
    if (!getPattern().accepts(uElement)) return
    val regExp = Language.findLanguageByID("RegExp") ?: return
    for (range in findRegexRanges(context.text, getIgnoredRanges(context.text))) {
      if (!validateRangeValue(StringBuilder(range.substring(context.text)))) continue
      registrar.startInjecting(regExp).addPlace(null, null, context, range).doneInjecting()
    }
  }

  companion object {
    /**
     * The ranges of the patterns after the colon of each "{name:pattern}" outside the ignored ranges; braces inside
     * the pattern ("{id:\d{3}}") are matched pairwise.
     */
    @JvmStatic
    fun findRegexRanges(text: String, ignoredRanges: Collection<TextRange>): List<TextRange> {
      val ranges = ArrayList<TextRange>()
      var i = 0
      while (i < text.length) {
        if (text[i] != '{' || ignoredRanges.any { it.containsOffset(i) }) {
          i++
          continue
        }
        var depth = 1
        var colon = -1
        var j = i + 1
        while (j < text.length && depth > 0) {
          when (text[j]) {
            '{' -> depth++
            '}' -> depth--
            ':' -> if (depth == 1 && colon < 0) colon = j
          }
          j++
        }
        if (depth > 0) break
        val end = j - 1
        if (colon in (i + 1) until end && colon + 1 < end) ranges.add(TextRange(colon + 1, end))
        i = j
      }
      return ranges
    }
  }
}
