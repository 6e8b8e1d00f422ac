/*
 * A score-ordered result of matching a URL path, where only a positive score counts as a match.
 */
package com.intellij.microservices.gotosymbol

import com.intellij.microservices.url.UrlPath
import com.intellij.psi.codeStyle.MinusculeMatcher

interface UrlPathMatchResult : Comparable<UrlPathMatchResult> {

  val score: Int

  val matches: Boolean get() = score > 0

  override fun compareTo(other: UrlPathMatchResult) = score.compareTo(other.score)

  fun toPresentationMatcher(urlPath: UrlPath): MinusculeMatcher

  companion object {
    /**
     * Score -1 with no segments, so matches is false.
     */
    val NO_MATCH: UrlPathMatchResult = ResultFromUrlMatcher(-1, emptyList())
  }
}
