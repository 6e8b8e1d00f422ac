// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text

/** Null for an empty text, and for a blank one when asked. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || (nullizeSpaces && isBlank())) null else this
