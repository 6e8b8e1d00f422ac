// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.suggested

import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.TextRange

/** The marker's range while it is valid. */
val RangeMarker.range: TextRange?
  get() = if (isValid) TextRange(startOffset, endOffset) else null
