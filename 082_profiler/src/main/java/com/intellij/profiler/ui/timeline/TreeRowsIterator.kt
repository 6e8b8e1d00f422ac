package com.intellij.profiler.ui.timeline

// Iterates the last path components of tree rows from cursor up to toIndex inclusive
internal class TreeRowsIterator(
  var cursor: Int,
  private val toIndex: Int,
  private val panel: TimelinePanel<*, *>
) : Iterator<Any> {
  override fun hasNext(): Boolean = cursor <= toIndex
  /**
   * Each call advances the cursor, so row toIndex is returned once and then hasNext turns false.
   */
  override fun next(): Any = panel.tree.getPathForRow(cursor++).lastPathComponent
}
