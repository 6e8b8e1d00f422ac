/*
 * Turns a Micronaut URL mapping string into a UrlPath of typed segments. The string is split on
 * "/" without cutting inside placeholder braces, and each piece is classified as a placeholder, a
 * path variable or exact text.
 */
package com.intellij.micronaut.provider.url

import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.jam.http.MnHttpConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.microservices.utils.PlaceholderSplitEscaper
import com.intellij.psi.util.SplitEscaper
import com.intellij.psi.util.splitToTextRanges

internal fun mnUrlMappingToUrlPath(url: String?): UrlPath {
  if (url == null) return UrlPath.EMPTY

  // Only one leading slash is dropped, so "/a/b" splits into "a" and "b" instead of starting with
  // an empty segment.
  val urlWithoutPrefix = url.removePrefix("/")

  return UrlPath(urlWithoutPrefix
                   .splitToTextRanges("/", ::mnUrlPathSplitEscaper)
                   .map { mnUrlPathConverter(it.substring(urlWithoutPrefix)) }
                   .toList())
}

/**
 * The escaper lets the "/" split skip separators that fall inside the PATH_PLACEHOLDER_BRACES
 * pair.
 */
fun mnUrlPathSplitEscaper(input: CharSequence, pattern: String): SplitEscaper =
  PlaceholderSplitEscaper(MnHttpConstants.PATH_PLACEHOLDER_BRACES, input, pattern)

/**
 * Order matters: a segment is tried first as a bean placeholder, then as a path variable, and is
 * kept as exact text only if neither extractor matches.
 */
internal fun mnUrlPathConverter(segmentStr: String): UrlPath.PathSegment =
  UrlExtractors.extractPlaceholderAsUndefined(segmentStr, MnBeansConstants.PLACEHOLDER_BRACES) ?:
  UrlExtractors.extractPathVariable(segmentStr, MnHttpConstants.VARIABLE_BRACES) ?:
  UrlPath.PathSegment.Exact(segmentStr)
