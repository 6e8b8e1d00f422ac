package com.intellij.microservices.gotosymbol

import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.MinusculeMatcher
import com.intellij.util.containers.FList

/**
 * A matcher whose matched ranges are fixed beforehand (by the URL path matcher) rather than computed from a name.
 */
internal class MyConstantRangesMinusculeMatcher(private val ranges: FList<TextRange>,
                                                private val pattern: String) : MinusculeMatcher() {
  override fun getPattern(): String = pattern

  override fun matchingFragments(name: String): FList<TextRange> = ranges
}
