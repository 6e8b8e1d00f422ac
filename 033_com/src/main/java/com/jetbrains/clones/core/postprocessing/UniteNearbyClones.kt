/*
 * Merges duplicate-code clones whose main fragments overlap or lie within a given number of lines
 * of each other. uniteTextRanges sorts the clones by main range and treats them as a stack:
 * processHead pops the top two and either pushes a merged clone back or emits the first one.
 * TextClone.unite decides whether two clones merge. It also pairs up their duplicates by similar
 * line offsets, and merging fails unless at least one duplicate pair can merge too.
 */
package com.jetbrains.clones.core.postprocessing

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import java.util.Deque
import java.util.LinkedList
import kotlin.math.abs

internal fun TextFragment.intersects(other: TextFragment): Boolean {
  return this.file == other.file && this.range.intersects(other.range)
}

/**
 * Moves the end down to the end of the line that lies `lines` below the fragment's last line,
 * clamped to the document's last line. Throws if the file has no document.
 */
private fun TextFragment.extendDown(lines: Int): TextFragment {
  require(lines >= 0)

  return FileDocumentManager.getInstance().getDocument(this.file)?.let {
    val offset = it.getLineEndOffset((it.getLineNumber(this.range.endOffset) + lines).coerceIn(0 until it.lineCount))
    TextFragment(this.file, TextRange(this.range.startOffset, offset))

  } ?: throw IllegalStateException("There is no document for file ${this.file.presentableName}")
}

private fun TextFragment.unite(other: TextFragment): TextFragment {
  require(this.file == other.file)
  val range = this.range.union(other.range)
  return TextFragment(this.file, range)
}

internal operator fun TextFragment.contains(other: TextFragment): Boolean {
  return this.file == other.file && this.range.contains(other.range)
}

/**
 * Orders by start offset, and on equal starts the longer range comes first: [0,10) vs [0,5) gives
 * 5 - 10 = -5.
 */
private operator fun TextRange.compareTo(other: TextRange): Int {
  return if (this.startOffset != other.startOffset) {
    this.startOffset - other.startOffset
  } else {
    other.length - this.length
  }
}

/**
 * Unite clones which are located nearby.
 */
fun List<TextClone>.uniteTextRanges(lineGap: Int): List<TextClone> {
  // Sorting puts each clone before the ones that start later, so only the top two need comparing.
  val queue = LinkedList(this.sortedWith(Comparator { a, b -> a.main.range.compareTo(b.main.range) }))
  val result = mutableListOf<TextClone>()

  while (queue.isNotEmpty()) {
    val processed = processHead(queue, lineGap)
    processed?.let(result::add)
  }

  return result
}

private fun processHead(queue: Deque<TextClone>, lineGap: Int): TextClone? {
  // push on LinkedList adds at the head, which poll reads next, so a pushed clone is compared
  // again straight away.
  val first = queue.poll() ?: return null
  val second = queue.poll() ?: return first

  // Overlapping mains are merged with no extra gap; separate ones may be joined across lineGap
  // lines.
  val result = if (first.main.intersects(second.main)) {
    first.unite(second, 0)
  } else {
    first.unite(second, lineGap)
  }

  return when {
    result != null -> {
      queue.push(result)
      null
    }
    // Overlapping but unmergeable: second is dropped and first is compared with the next clone.
    first.main.intersects(second.main) -> {
      queue.push(first)
      null
    }
    else -> {
      queue.push(second)
      first
    }
  }
}

fun TextClone.unite(other: TextClone, lineGap: Int): TextClone? {
  return when {
    // A contained clone is absorbed and its duplicates are discarded.
    this.main.range.contains(other.main.range) -> this
    !this.main.canBeExtendedBy(other.main, lineGap) -> null
    else -> uniteIntersected(other, lineGap)
  }
}

private fun TextClone.uniteIntersected(other: TextClone, lineGap: Int): TextClone? {
  val main = this.main.unite(other.main)
  val otherDuplicates = other.duplicates.filter { !it.intersects(main) }
  val thisDuplicates = duplicates.filter { !it.intersects(main) }
  // For each of this clone's duplicates, the other duplicate is picked whose line distance best
  // matches the line distance between the mains, among those it can be extended by.
  val initialDuplicatesDifference = other.main.lines.start - this.main.lines.start
  val duplicates = thisDuplicates.mapNotNull { thisDuplicate ->
    otherDuplicates.sortedBy { abs(initialDuplicatesDifference - abs(it.lines.start - thisDuplicate.lines.start)) }
      .firstOrNull { thisDuplicate.canBeExtendedBy(it, lineGap) }
      ?.unite(thisDuplicate)
  }

  if (duplicates.isEmpty()) return null

  return TextClone(main, duplicates)
}

/**
 * True when other starts within lineGap lines below this fragment and ends after it. With lineGap
 * 0, other must start before the end of this fragment's last line.
 */
private fun TextFragment.canBeExtendedBy(other: TextFragment, lineGap: Int): Boolean {
  return when {
    this.file != other.file -> false
    else -> this.extendDown(lineGap).range.contains(other.range.startOffset)
            && other.range.endOffset > this.range.endOffset
  }
}
