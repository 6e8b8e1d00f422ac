/*
 * Matched ranges within one URL path segment, plus an exactness flag.
 */
package com.intellij.microservices.gotosymbol

import com.intellij.openapi.util.TextRange

internal data class SegmentMatchResult(
  val segmentIndex: Int,
  val rangesInSegment: List<TextRange>,
  val hasExactMatching: Boolean,
)
