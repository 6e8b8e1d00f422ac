// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url

import java.util.regex.Pattern

/**
 * The braces a special segment of a URL template is written in, such as "{" and "}" of a path variable, with the
 * pattern its inner text is read by (its first group is the name), where it has one.
 */
open class UrlSpecialSegmentMarker @JvmOverloads constructor(val prefix: String, val suffix: String, val pattern: Pattern? = null) {
  override fun toString(): String = "$prefix...$suffix"
}
