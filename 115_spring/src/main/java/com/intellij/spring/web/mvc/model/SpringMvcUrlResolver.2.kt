@file:ApiStatus.Experimental

package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlPath.PathSegment
import com.intellij.microservices.url.UrlPath.PathSegment.Exact
import com.intellij.microservices.url.UrlPath.PathSegment.Undefined
import com.intellij.microservices.url.UrlPath.PathSegment.Variable
import com.intellij.microservices.utils.PlaceholderSplitEscaper
import com.intellij.psi.util.splitToTextRanges
import com.intellij.spring.web.mvc.model.mappings.UrlMappingFactory
import com.intellij.spring.web.mvc.views.UrlMappingElement
import org.jetbrains.annotations.ApiStatus

fun toUrlPath(urlPath: UrlMappingElement<*>): UrlPath {
  return toUrlPath(urlPath.url)
}

/**
 * A leading slash is dropped so "/a/b" yields segments "a" and "b" with no empty first segment; a
 * trailing slash still yields an empty last segment.
 */
fun toUrlPath(url: String): UrlPath {
  val str = url.removePrefix("/")
  return UrlPath(
    str
      .splitToTextRanges("/", ::springPropertySplitEscaper)
      .map { springUrlPathConverter(it.substring(str)) }
      .toList()
  )
}

/**
 * Splitting is escaped inside "${...}", so a slash within a property placeholder does not start a
 * new segment.
 */
fun springPropertySplitEscaper(input: CharSequence, pattern: String): PlaceholderSplitEscaper =
  PlaceholderSplitEscaper("\${", "}", input, pattern)

fun springUrlPathConverter(segmentStr: String): PathSegment {
  // A segment beginning with "$" is a property placeholder whose value is unknown here, so it
  // matches anything.
  if (segmentStr.startsWith("$")) {
    return Undefined
  }
  else {
    val substituted = UrlMappingFactory.substitutePathVariables(segmentStr)
    // Only a lone "*" after substitution becomes an unnamed variable; any other text, including
    // partial wildcards, is kept as an exact segment.
    return when (substituted) {
      "*" -> Variable(null)
      else -> Exact(substituted)
    }
  }
}
