/*
 * Shows line profiler results in an editor's gutter by attaching one range highlighter to each
 * profiled original line that still maps into the document, each with a LineProfilerRenderer that
 * reads the shared HighlighterState. update either rebuilds every highlighter (no document event)
 * or rebuilds only those touching the edited lines, converting between original and current line
 * numbers through LineMapping. The caret, mouse, scrolling and color-scheme listeners registered
 * in init drive selection levels, tooltips and repaints through that same state. Most markup work
 * is deferred with invokeLater, so the highlighters map fills in only after update returns.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.event.VisibleAreaEvent
import com.intellij.openapi.editor.event.VisibleAreaListener
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.profiler.lineProfiler.LineProfilerBundle
import com.intellij.profiler.lineProfiler.data.LinesGroup
import com.intellij.profiler.lineProfiler.lineMapping.LineMapping
import java.awt.Font

class LineHighlighter(private val editor: Editor, lines: LinesGroup) : Disposable,
  CaretListener, EditorMouseMotionListener, EditorMouseListener, VisibleAreaListener, EditorColorsListener {

  /**
   * Keyed by original profiled line number, not by current document line, so one original line
   * holds at most one highlighter.
   */
  private val highlighters = HashMap<Int, RangeHighlighter>()

  private val state: HighlighterState = HighlighterState(lines)
  /**
   * Stays null until the first update; the listener callbacks return early while it is null.
   */
  private var mapping: LineMapping? = null

  /**
   * Last font seen by repaintIfNeeded; starting at null means the first call compares against
   * null.
   */
  private var updatedFont: Font? = null
  /**
   * Original line currently marked at hover level 2, or -1 when no line is marked.
   */
  private var previousLine: Int = -1

  /**
   * Current gutter width reservation; it is replaced only when the required width changes.
   */
  private var gutterSizeRequest: GutterSizeRequest? = null

  init {
    // Each listener is registered with this object as the parent disposable, so disposing the
    // highlighter also removes the listeners.
    editor.caretModel.addCaretListener(this, this)
    editor.addEditorMouseMotionListener(this, this)
    editor.addEditorMouseListener(this, this)
    editor.scrollingModel.addVisibleAreaListener(this, this)
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(EditorColorsManager.TOPIC, this)
  }

  fun update(mapping: LineMapping, event: DocumentEvent?) {
    val gutter = editor.gutter
    // setUpGutterArea and the markup revalidation both need the extended gutter API, so any other
    // gutter type is rejected before state changes.
    if (gutter !is EditorGutterComponentEx) {
      throw IllegalStateException("Cannot use this view for the gutter: $gutter")
    }
    this.mapping = mapping

    val provider = LinesViewProvider(state.lines)
    val requiredWidth = getMaxWidth(provider)
    setUpGutterArea(gutter, requiredWidth)

    if (event == null) {
      clear()
      state.lines.lines.keys.forEach { line ->
        val (currentLine, isModified) = mapping.originalToCurrent(line) ?: return@forEach
        addHighlighter(currentLine = currentLine, line = line, isModified,
                       provider = provider)
      }
    }
    else {
      val document = event.document
      val startLine = document.getLineNumber(event.offset)
      val endLine = document.getLineNumber(event.offset + event.newLength)

      // remove obsolete highlighters
      val changeRange =
          TextRange(document.getLineStartOffset(startLine), document.getLineEndOffset(endLine))
      // Highlighters that are no longer valid are left in the map here; only live ones overlapping
      // the edited span are removed.
      val destination = highlighters.filter { (_, h) -> h.isValid && h.textRange.intersects(changeRange) }
      destination.keys.forEach { removeLine(it) }

      // create new highlighters
      for (n in startLine..minOf(endLine, document.lineCount - 1)) {
        val (line, isModified) = mapping.currentToOriginal(n) ?: continue
        addHighlighter(n, line, isModified, provider)
      }

      // Queued after the addHighlighter tasks above, so the sweep also sees highlighters created
      // for this edit.
      invokeLater {
        // remove highlighters whose original lines are no longer mapped
        highlighters.keys
          .filter { line ->
            mapping.originalToCurrent(line) == null
          }
          .forEach { line ->
            removeLine(line)
          }
      }
    }

    invokeLater {
      gutter.revalidateMarkup()
    }
  }

  private fun setUpGutterArea(gutter: EditorGutterComponentEx, requiredWidth: Int) {
    invokeLater {
      // An unchanged width keeps the existing reservation and skips the gutter revalidate.
      gutterSizeRequest?.let { existingRequest ->
        if (existingRequest.requestedWidth == requiredWidth) {
          return@invokeLater
        } else {
          // The request was passed as the disposable for its reservation, so disposing it releases
          // the old width.
          Disposer.dispose(existingRequest)
        }
      }

      GutterSizeRequest(requiredWidth).let { request ->
        gutterSizeRequest = request

        // Tying the request to this object releases the reservation when the highlighter is
        // disposed.
        Disposer.register(this, request)

        gutter.reserveLeftFreePaintersAreaWidth(request, requiredWidth)
        gutter.revalidate()
      }
    }
  }

  private fun removeLine(line: Int) {
    // Does nothing when the line has no highlighter.
    highlighters.remove(line)?.dispose()
  }

  override fun dispose() {
    val gutter = editor.gutter as EditorGutterComponentEx
    invokeLater {
      gutter.revalidateMarkup()
      gutter.revalidate()
    }
    // Disposal of the highlighters themselves is deferred by clear, but the map is emptied right
    // away.
    clear()
  }

  override fun caretPositionChanged(event: CaretEvent) {
    val mapping = this.mapping ?: return
    // Caret selection uses level 1 and mouse hover uses level 2, so the two markings are tracked
    // separately; unmapped lines become -1.
    updateSelectedMarker(1, mapping.currentToOriginal(event.oldPosition.line)?.line ?: -1,
                         mapping.currentToOriginal(event.newPosition.line)?.line ?: -1)
  }

  override fun mouseMoved(e: EditorMouseEvent) {
    val mapping = this.mapping ?: return
    if (!state.canShowTooltip) {
      return
    }

    val logicalPosition = e.logicalPosition
    var newLine = mapping.currentToOriginal(logicalPosition.line)?.line ?: -1
    val isProfileLine = state.lines.lines.containsKey(newLine)
    // When the hover is off a profiled line or outside the marker area, the line becomes -1 so the
    // previous hover marking is cleared.
    if (!isProfileLine || !isMarkerArea(e.mouseEvent, editor)) {
      newLine = -1
    }

    updateSelectedMarker(level = 2, oldLine = previousLine, newLine = newLine)
    previousLine = newLine

    // update tooltip
    if (isProfileLine && isMarkerArea(e.mouseEvent, editor)) {
      state.showToolTip(newLine, e.mouseEvent)
    }
    else {
      state.hideToolTip()
    }
  }

  override fun mouseExited(event: EditorMouseEvent) {
    hideToolTipAndClearSelection()
  }

  override fun visibleAreaChanged(e: VisibleAreaEvent) {
    // Listener calls that leave the rectangle unchanged are ignored.
    if (e.oldRectangle != e.newRectangle) {
      hideToolTipAndClearSelection()
      state.hideNavigationPopup()
      repaintIfNeeded()
    }
  }

  override fun globalSchemeChange(scheme: EditorColorsScheme?) {
    repaintIfNeeded()
  }

  /**
   * The font check and update are done under a lock, and a full rebuild runs only when the font
   * changed; scrolling with the same font returns early.
   */
  private fun repaintIfNeeded() {
    val newFont: Font?
    synchronized(this) {
      newFont = getCurrentFont(editor)
      if (updatedFont == newFont) return
      updatedFont = newFont
    }
    val mapping = mapping
    if (mapping != null) update(mapping, null)
  }

  private fun hideToolTipAndClearSelection() {
    if (previousLine != -1) {
      updateSelectedMarker(level = 2, oldLine = previousLine, newLine = -1)
      previousLine = -1
    }

    state.hideToolTip()
  }

  private fun updateSelectedMarker(level: Int, oldLine: Int, newLine: Int) {
    // Equal lines, including both -1, skip the gutter revalidation.
    if (oldLine == newLine) {
      return
    }

    state.setSelected(line = oldLine, level = level, selected = false)
    state.setSelected(line = newLine, level = level, selected = true)

    val gutter = editor.gutter as EditorGutterComponentEx
    gutter.revalidateMarkup()
  }

  private fun clear() {
    state.hideToolTip()
    state.hideNavigationPopup()
    for (highlighter in highlighters.values) {
      // Each highlighter is disposed on a later event dispatch, while the map is cleared
      // immediately so that new additions do not find stale entries.
      invokeLater { highlighter.dispose() }
    }
    highlighters.clear()
  }

  private fun addHighlighter(currentLine: Int,
                             line: Int,
                             isModified: Boolean,
                             provider: LinesViewProvider) {
    invokeLater {
      // The bounds are checked when the task runs, because the document may have changed since the
      // task was queued.
      if (currentLine < 0 || currentLine >= editor.document.lineCount) return@invokeLater
      val highlighter =
          editor.markupModel.addRangeHighlighter(editor.document.getLineStartOffset(currentLine),
                                                 editor.document.getLineEndOffset(currentLine),
                                                 4999,
                                                 null, HighlighterTargetArea.EXACT_RANGE)

      highlighter.lineMarkerRenderer = LineProfilerRenderer(line = line, isModified = isModified, state, editor)

      // Set error stripe mark if this line is fire line.
      if (state.lines.isFireLine(line)) {
        highlighter.errorStripeMarkColor = provider.getErrorStripeColor()

        // Assumes that every fire line has a significant line and line text; a null would throw
        // inside the deferred task.
        val parentInfo = state.lines.getSignificantLine(line)!!
        val content = provider.getLineText(line)!!
        highlighter.errorStripeTooltip =
            LineProfilerBundle.message("error.stripe.tooltip",
                                       content,
                                       formatPercent(parentInfo.parentPercent),
                                       parentInfo.parentMethod)
      }
      // properly dispose if the old one is already here
      removeLine(line)
      highlighters[line] = highlighter
    }
  }

  private fun getMaxWidth(provider: LinesViewProvider): Int {
    // Returns 0 when there is no mapping yet or when no profiled line maps inside the document.
    val mapping = this.mapping ?: return 0
    val lineCount = editor.document.lineCount
    val filteredLines = state.lines.lines.keys.filter {
      mapping.originalToCurrent(it)?.line?.let { line ->
        line >= 0 && line < lineCount
      } ?: false
    }

    if (filteredLines.isEmpty()) {
      return 0
    }

    return filteredLines
      .map {
        LineMarker.calculateWidth(provider, it, editor)
      }
      .reduce { cur, acc ->
        if (acc > cur) acc else cur
      }
  }
}
