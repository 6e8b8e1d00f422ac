// Stand-in for the host platform: only what the parts call.
@file:JvmName("SplitToTextRangesKt")
package com.intellij.psi.util

import com.intellij.openapi.util.TextRange

/** The ranges between the delimiters that the escaper lets split the text (all of them where it gives none). */
fun CharSequence.splitToTextRanges(delimiter: String,
                                   escaperFactory: (CharSequence, String) -> SplitEscaper? = { _, _ -> null }): Sequence<TextRange> {
  val escaper = escaperFactory(this, delimiter)
  val ranges = ArrayList<TextRange>()
  var start = 0
  var last = -1
  var pos = indexOf(delimiter, 0)
  while (pos >= 0 && delimiter.isNotEmpty()) {
    if (escaper == null || escaper.filter(last, pos)) {
      ranges.add(TextRange(start, pos))
      start = pos + delimiter.length
      last = pos
    }
    pos = indexOf(delimiter, pos + delimiter.length)
  }
  ranges.add(TextRange(start, length))
  return ranges.asSequence()
}
