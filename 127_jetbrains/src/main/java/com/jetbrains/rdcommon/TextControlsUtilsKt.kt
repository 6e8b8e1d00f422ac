/*
 * Converts between an editor caret's selection and a SelectionRange model in both directions. The
 * model stores each end as a document offset plus a virtual delta, the number of columns past the
 * end of the text. createSelectionRange reads the caret and uses calcVirtualDelta to measure those
 * extra columns against the line end or a soft wrap. applyTo writes a range back onto the same
 * caret and uses visual positions only when a delta is positive. Scroll kinds and the visible
 * range are mapped to the model's types here as well.
 */
package com.jetbrains.rdcommon

import com.intellij.codeInsight.daemon.impl.VisibleHighlightingPassFactory
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.ex.DocumentEx
import com.jetbrains.ide.model.DocOffsetAndVirtualModel
import com.jetbrains.ide.model.ScrollKind
import com.jetbrains.ide.model.SelectionRange
import com.jetbrains.ide.model.VisibleRange

/**
 * Picks the caret with the smallest offset, so reading and applying a selection both act on the
 * same caret when several exist.
 */
private fun CaretModel.getCaretToSync(): Caret {
  return allCarets
    .sortedBy { it.offset }
    .first()
}

fun ScrollKind.toScrollType(): ScrollType {
  // Only Smart and Relative have a mapping, and any other kind throws IllegalArgumentException.
  return when (this) {
    ScrollKind.Smart -> ScrollType.MAKE_VISIBLE
    ScrollKind.Relative -> ScrollType.RELATIVE
    else -> throw IllegalArgumentException("this")
  }
}

/**
 * Adds the delta to the visual column of the offset. For example, an offset shown at column 10
 * with delta 3 gives column 13 on the same visual line.
 */
private fun Editor.docOffsetAndVirtualToVisualPosition(pos: DocOffsetAndVirtualModel): VisualPosition {
  require(pos.virtualDelta >= 0)
  val vPos = offsetToVisualPosition(pos.offset)
  if (pos.virtualDelta == 0) return vPos
  else return VisualPosition(vPos.line, vPos.column + pos.virtualDelta, vPos.leansRight)
}

fun CaretModel.createSelectionRange(): SelectionRange {
  val caret = getCaretToSync()
  val editor = caret.editor
  val ex = editor.document as? DocumentEx
  // During a bulk document update, positions are built with a delta of 0 instead of querying
  // visual positions.
  val isInBulkUpdate = ex?.isInBulkUpdate ?: false
  fun createModelPosition(offset: Int): DocOffsetAndVirtualModel {
    return DocOffsetAndVirtualModel(offset, 0)
  }

  fun createModelPosition(editor: Editor, offset: Int, visualPosition: VisualPosition): DocOffsetAndVirtualModel {
    return DocOffsetAndVirtualModel(offset, editor.calcVirtualDelta(offset, visualPosition))
  }

  val caretOffset = caret.offset
  val model =
    if (isInBulkUpdate) createModelPosition(caretOffset)
    else createModelPosition(editor, caretOffset, caret.visualPosition)

  var activePos = model
  // With no selection, the anchor and the active position are the same point.
  if (!caret.hasSelection()) return SelectionRange(activePos, activePos)

  val selMin = kotlin.math.min(caret.selectionStart, caret.selectionEnd)
  val selMax = kotlin.math.max(caret.selectionStart, caret.selectionEnd)
  // When the caret lies strictly inside the selection, the active end is whichever selection bound
  // is not the lead offset.
  if (selMin < caretOffset && caretOffset < selMax) {
    val isSelStartActivePos = caret.leadSelectionOffset != caret.selectionStart
    val offset = if (isSelStartActivePos) caret.selectionStart else caret.selectionEnd
    activePos =
      if (isInBulkUpdate) createModelPosition(offset)
      else {
        val position = if (isSelStartActivePos) caret.selectionStartPosition else caret.selectionEndPosition
        createModelPosition(editor, offset, position)
      }
  }
  // The anchor is always the lead selection offset, with its own visual position when one is
  // available.
  val anchorPos =
    if (isInBulkUpdate) createModelPosition(caret.leadSelectionOffset)
    else createModelPosition(editor, caret.leadSelectionOffset, caret.leadSelectionPosition)

  return SelectionRange(anchorPos, activePos)
}

/**
 * Returns how many columns the visual position lies past the end of its text segment, never
 * negative. The segment ends at the line end or at a visible soft wrap that ends the offset's
 * visual line.
 */
private fun Editor.calcVirtualDelta(offset: Int, visualPosition: VisualPosition): Int {
  val document = document
  val position = visualToLogicalPosition(visualPosition)
  val lineNumber = position.line
  val columnNumber = position.column

  // Past the last document line, the whole column counts as virtual.
  if (lineNumber >= document.lineCount) return columnNumber

  var anchorLineEndOffset = document.getLineEndOffset(lineNumber)
  for (softWrap in softWrapModel.getSoftWrapsForLine(position.line)) {
    if (!softWrapModel.isVisible(softWrap)) continue

    val softWrapOffset = softWrap.start
    if (softWrapOffset == offset) {
      // This is measured from the symbol before the wrap. If that symbol is at visual column 20
      // and the position is at column 24, the delta is 3.
      val position = offsetToVisualPosition(offset - 1)
      if (position.line == visualPosition.line) {
        // The position lies on the visual line that ends with this soft wrap, after the symbol preceding it.
        val delta = visualPosition.column - position.column - 1
        return if (delta < 0) 0 else delta
      }
      // else we fall back to the scenario below.
    }

    // The first soft wrap beyond the offset ends the segment that the offset belongs to.
    if (softWrapOffset > offset) {
      anchorLineEndOffset = softWrapOffset
      break
    }
    if (softWrapOffset == offset) {
      val visuallyBeforeSoftWrap = visualPosition.line < offsetToVisualPosition(offset).line
      if (visuallyBeforeSoftWrap) {
        anchorLineEndOffset = softWrapOffset
        break
      }
    }
  }

  val lineEndColumnNumber = offsetToLogicalPosition(anchorLineEndOffset).column
  // Logical column 15 against a segment end at column 12 gives a delta of 3.
  val delta = columnNumber - lineEndColumnNumber
  return if (delta < 0) 0 else delta
}

fun calculateVisibleRange(editor: Editor): VisibleRange {
  val range = VisibleHighlightingPassFactory.calculateVisibleRange(editor)
  return VisibleRange(range.startOffset, range.endOffset)
}

/**
 * Equal ends clear the selection. When neither delta is positive, plain offsets are used.
 * Otherwise, visual positions carry the virtual columns.
 */
fun applyTo(selectionModel: SelectionRange, editor: Editor) {
  val caretToSync = editor.caretModel.getCaretToSync()

  val (anchorPosOffset, anchorVDelta) = selectionModel.selectionAnchor
  val (activePosOffset, activePosVDelta) = selectionModel.activePosition

  if (selectionModel.activePosition == selectionModel.selectionAnchor) {
    if (caretToSync.hasSelection()) {
      caretToSync.removeSelection()
    }
  } else if (anchorVDelta <= 0 && activePosVDelta <= 0) {
    caretToSync.setSelection(anchorPosOffset, activePosOffset)
  } else {
    val anchorVPos = editor.docOffsetAndVirtualToVisualPosition(selectionModel.selectionAnchor)
    val activeVPos = editor.docOffsetAndVirtualToVisualPosition(selectionModel.activePosition)
    caretToSync.setSelection(anchorVPos, anchorPosOffset, activeVPos, activePosOffset)
  }

  // The caret moves to the active end last. A positive delta moves it by visual position, so it
  // keeps its column past the line end.
  if (activePosVDelta > 0) {
    val activeVPos = editor.docOffsetAndVirtualToVisualPosition(selectionModel.activePosition)
    caretToSync.moveToVisualPosition(activeVPos)
  } else {
    caretToSync.moveToOffset(activePosOffset)
  }
}
