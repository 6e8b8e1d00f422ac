/*
 * Turns mapping strings into URL paths. A leading slash is dropped, the rest is split on slashes
 * that lie outside braces, and each piece becomes either a path variable or an exact segment.
 */
package com.intellij.ws.rest.model.jam

import com.intellij.microservices.url.UrlConversionConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.microservices.utils.PlaceholderSplitEscaper
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.SplitEscaper
import com.intellij.psi.util.splitToTextRanges

fun rsUrlMappingToUrlPath(url: String?): UrlPath {
  if (url == null) return UrlPath.EMPTY
  // Only one leading slash is removed, so "/a/b" splits into the pieces a and b.
  val urlWithoutPrefix = url.removePrefix("/")
  return UrlPath(
    urlWithoutPrefix.splitToTextRanges("/", ::rsUrlPathSplitEscaper)
      .map { it: TextRange -> rsUrlPathConverter(it.substring(urlWithoutPrefix)) }
      .toList()
  )
}

// Separators inside "{...}" placeholders are not treated as split points
fun rsUrlPathSplitEscaper(input: CharSequence, pattern: String): SplitEscaper =
  PlaceholderSplitEscaper("{", "}", input, pattern)

fun rsUrlPathConverter(segmentStr: String): UrlPath.PathSegment {
  // A piece that the extractor does not treat as a brace variable, such as users, is kept as exact
  // text.
  return UrlExtractors.extractPathVariable(segmentStr, UrlConversionConstants.SPRING_LIKE_PATH_VARIABLE_BRACES)
         ?: UrlPath.PathSegment.Exact(segmentStr)
}
