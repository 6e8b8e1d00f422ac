package com.intellij.sql.formatter

import com.intellij.openapi.util.TextRange

/** A replacement of the text from [from] to [till] (exclusive) by [replacement]; changes sort by their place. */
class Change(val from: Int, val till: Int, val replacement: String) : Comparable<Change> {

  fun range(): TextRange = TextRange(from, till)

  /** How much longer the text gets. */
  val delta: Int get() = replacement.length - (till - from)

  override fun compareTo(other: Change): Int = if (from != other.from) from.compareTo(other.from) else till.compareTo(other.till)

  override fun toString(): String = "[$from,$till) -> \"$replacement\""

  companion object {
    @JvmStatic
    fun insert(offset: Int, text: String): Change = Change(offset, offset, text)

    @JvmStatic
    fun insertBefore(range: TextRange, text: String): Change = insert(range.startOffset, text)

    @JvmStatic
    fun insertAfter(range: TextRange, text: String): Change = insert(range.endOffset, text)

    @JvmStatic
    fun delete(range: TextRange): Change = Change(range.startOffset, range.endOffset, "")

    @JvmStatic
    fun replace(range: TextRange, text: String): Change = Change(range.startOffset, range.endOffset, text)
  }
}
