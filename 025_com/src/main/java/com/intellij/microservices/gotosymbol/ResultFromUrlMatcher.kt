/*
 * Carries a URL path match score and its per-segment matched ranges, and shifts those ranges to
 * offsets in the slash-prefixed path presentation to build a matcher.
 */
package com.intellij.microservices.gotosymbol

import com.intellij.microservices.url.UrlPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.MinusculeMatcher
import com.intellij.util.containers.FList

internal class ResultFromUrlMatcher(
  override val score: Int,
  val segments: List<SegmentMatchResult>,
) : UrlPathMatchResult {

  override fun compareTo(other: UrlPathMatchResult): Int = score.compareTo(other.score)

  override fun toPresentationMatcher(urlPath: UrlPath): MinusculeMatcher {
    // offset of the current segment in the presentation, which starts with "/" unless the first segment is empty
    var baseOffset = if (urlPath.segments.firstOrNull()?.isEmpty() == true) 0 else 1
    // Index into segments, each consumed only when the loop reaches its segmentIndex, so entries
    // must be in ascending segment order.
    var matchResultToProcess = 0
    var allRanges = FList.emptyList<TextRange>()
    for (segment in urlPath.segments.indices) {
      if (matchResultToProcess > segments.lastIndex) break
      if (segment == segments[matchResultToProcess].segmentIndex) {
        for (range in segments[matchResultToProcess].rangesInSegment) {
          // Prepending is cheap, and createFromReversed restores match order at the end.
          allRanges = allRanges.prepend(range.shiftRight(baseOffset))
        }
        matchResultToProcess++
      }
      // Skip this segment's presented text plus its slash; a first segment presented as "api"
      // moves the offset from 1 to 5.
      baseOffset += UrlPath.FULL_PATH_VARIABLE_PRESENTATION.patternMatch(urlPath.segments[segment]).length + 1
    }
    val pattern = "/" + urlPath.getPresentation(UrlPath.FULL_PATH_VARIABLE_PRESENTATION)
    return MyConstantRangesMinusculeMatcher(FList.createFromReversed(allRanges), pattern)
  }
}
