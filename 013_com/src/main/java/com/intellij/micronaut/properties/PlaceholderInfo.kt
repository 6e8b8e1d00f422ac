/*
 * Read-only holder pairing a text with a prefix/suffix string pair, an element text and a full
 * text range.
 */
package com.intellij.micronaut.properties

import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.TextRange

internal class PlaceholderInfo(
  val text: String,
  val prefixAndSuffix: Pair<String, String>,
  val myElementText: String,
  val fullTextRange: TextRange
)
