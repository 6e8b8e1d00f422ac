// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url

import java.util.regex.Pattern

object UrlConversionConstants {
  /** "{name}" or "{name:regex}": the name is the text before the colon. */
  @JvmField
  val SPRING_LIKE_PATH_VARIABLE_BRACES = UrlSpecialSegmentMarker("{", "}", Pattern.compile("^\\s*([^:}\\s]+)\\s*(?::.*)?$", Pattern.DOTALL))

  /** A property placeholder, "${name}". */
  @JvmField
  val SPRING_LIKE_PLACEHOLDER_BRACES = UrlSpecialSegmentMarker("\${", "}")
}
