/*
 * Writes a list of ranges as an int count followed by start and end offset pairs; read mirrors
 * that layout.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.util.TextRange
import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

object TextRangesExternalizer : DataExternalizer<List<TextRange>> {
  override fun save(output: DataOutput, textRanges: List<TextRange>) {
    output.writeInt(textRanges.size)
    textRanges.forEach { range ->
      output.writeInt(range.startOffset)
      // Two ranges therefore take 1 + 2 × 2 = 5 ints, or 20 bytes.
      output.writeInt(range.endOffset)
    }
  }

  override fun read(input: DataInput): List<TextRange> =
      (1..input.readInt()).map {
        // Kotlin evaluates arguments left to right, so start is read before end, matching the save
        // order.
        TextRange(input.readInt(), input.readInt())
      }
}
