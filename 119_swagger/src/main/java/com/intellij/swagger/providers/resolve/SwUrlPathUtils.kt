/*
 * Turns Swagger URL strings into UrlPath segments and wraps endpoints as URL targets. Braces mark
 * path variables and stay whole through splitting.
 */
package com.intellij.swagger.providers.resolve

import com.intellij.microservices.url.UrlConversionConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.microservices.utils.PlaceholderSplitEscaper
import com.intellij.psi.util.SplitEscaper
import com.intellij.psi.util.splitToTextRanges
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.providers.SwTargetInfo

/**
 * Example: "/pets/{id}" loses its leading slash and splits into "pets" and "{id}", giving an exact
 * segment and a path variable; null gives the empty path.
 */
fun swUrlMappingToUrlPath(url: String?): UrlPath {
  if (url == null) return UrlPath.EMPTY
  val urlWithoutPrefix = url.removePrefix("/")
  return UrlPath(
    urlWithoutPrefix
      .splitToTextRanges("/", ::swUrlPathSplitEscaper)
      .map { swUrlPathConverter(it.substring(urlWithoutPrefix)) }
      .toList()
  )
}

// Keeps "{...}" placeholders intact when splitting the path
fun swUrlPathSplitEscaper(input: CharSequence, pattern: String): SplitEscaper =
  PlaceholderSplitEscaper("{", "}", input, pattern)

/**
 * Text that is not a brace-delimited variable becomes an exact segment.
 */
fun swUrlPathConverter(segmentStr: String): UrlPath.PathSegment {
  return UrlExtractors.extractPathVariable(segmentStr, UrlConversionConstants.SPRING_LIKE_PATH_VARIABLE_BRACES)
         ?: UrlPath.PathSegment.Exact(segmentStr)
}

/**
 * One target with two empty lists and the endpoint's single method; navigation is read lazily
 * through the lambda.
 */
fun createEndpointData(endpoint: SwEndpoint): Iterable<UrlTargetInfo>? {
  return listOf(SwTargetInfo(
    emptyList(),
    emptyList(),
    swUrlMappingToUrlPath(endpoint.url),
    setOf(endpoint.requestMethod),
    { endpoint.navigationElement }
  ))
}

/**
 * Uppercasing before building the set merges "get" and "GET" into one entry.
 */
fun swUrlHttpMethods(swUrl: SwUrl): Set<String> {
  return swUrl.supportedOperations.asSequence().map { it.httpMethod.uppercase() }.toSet()
}
