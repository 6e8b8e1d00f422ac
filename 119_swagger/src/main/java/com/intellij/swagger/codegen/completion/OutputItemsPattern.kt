/*
 * Extracts item names from codegen output in two steps. A boundary regex isolates one section of
 * text, then a sub-item regex is applied repeatedly within that section, collecting one capture
 * group per match.
 */
package com.intellij.swagger.codegen.completion

import kotlin.text.MatchResult
import kotlin.text.Regex

sealed class OutputItemsPattern(
        private val myBoundaryRegex: Regex,
        private val myBoundGroupIndex: Int,
        private val mySubItemRegex: Regex,
        private val mySubItemGroupIndex: Int
) {
    private val EMPTY_RESULT = ParsedResult(emptyList())

    /**
     * Returns null when the match has no group at requiredIndex.
     */
    private fun getRequiredGroupValueOrNull(matchResult: MatchResult, requiredIndex: Int): String? =
            if (matchResult.groups.size <= requiredIndex) null else matchResult.groups[requiredIndex]!!.value

    fun applyTo(rawText: String): ParsedResult {
        // No boundary match gives an empty result rather than null.
        val boundaryMatch = myBoundaryRegex.find(rawText)
                ?.let { getRequiredGroupValueOrNull(it, myBoundGroupIndex) } ?: return EMPTY_RESULT
        return mySubItemRegex.findAll(boundaryMatch)
                .mapNotNull { getRequiredGroupValueOrNull(it, mySubItemGroupIndex) }
                .toList()
                .let { ParsedResult(it) }
    }

    /**
     * Takes everything after the CONFIG OPTIONS header and collects each non-space token that
     * follows a newline and a tab, so "\n\tmodelPackage text" yields "modelPackage".
     */
    object OptionsPattern : OutputItemsPattern(
            myBoundaryRegex = Regex("CONFIG OPTIONS([\\w|\\W]*)"),
            myBoundGroupIndex = 1,
            mySubItemRegex = Regex("\\n\\t(\\S+)"),
            mySubItemGroupIndex = 1
    )

    /**
     * Takes the text inside the brackets after "Available languages: " and splits it on commas and
     * spaces, so "[java, kotlin]" yields java and kotlin.
     */
    object LanguagesPattern : OutputItemsPattern(
            myBoundaryRegex = Regex("Available languages: \\[(.*)]"),
            myBoundGroupIndex = 1,
            mySubItemRegex = Regex("([^, ]+)+"),
            mySubItemGroupIndex = 1
    )
}
