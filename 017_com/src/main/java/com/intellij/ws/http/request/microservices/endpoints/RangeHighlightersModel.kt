package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.TextRange

/** The tab's highlighted places, in the order of their offsets. */
internal class RangeHighlightersModel : AbstractMutableCollection<RangeHighlighter>() {
  private val highlighters = ArrayList<RangeHighlighter>()

  /** The highlighter that was added last. */
  lateinit var lastAddedElement: RangeHighlighter
    private set

  override val size: Int
    get() = highlighters.size

  override fun iterator(): MutableIterator<RangeHighlighter> = highlighters.iterator()

  override fun add(element: RangeHighlighter): Boolean {
    val index = highlighters.indexOfFirst { it.startOffset > element.startOffset }
    highlighters.add(if (index < 0) highlighters.size else index, element)
    lastAddedElement = element
    return true
  }

  fun findRangeHighlighter(offset: Int): RangeHighlighter? = highlighters.firstOrNull { it.contains(offset) }

  fun hasRangeHighlighterInOffset(offset: Int): Boolean = findRangeHighlighter(offset) != null

  /** The first highlighter that starts after the offset. */
  fun getNextRangeHighlighter(offset: Int): RangeHighlighter? = highlighters.firstOrNull { it.startOffset > offset }

  fun hasRangeHighlightersInSegment(range: TextRange): Boolean =
    highlighters.any { range.startOffset <= it.startOffset && it.endOffset <= range.endOffset }

  fun removeInvalid() {
    highlighters.removeAll { !it.isValid }
  }
}

/** The offset lies in the highlighter or at its end. */
internal fun RangeHighlighter.contains(offset: Int): Boolean = offset in startOffset..endOffset

/** A mouse-placed caret on a highlighter: its substitution runs when the mouse is released. */
internal data class RangeHighlighterEvent(val rangeHighlighter: RangeHighlighter, val action: SubstituteVariableAction)
