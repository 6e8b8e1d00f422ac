/*
 * Converts a tree path to the display name of its last node, as EventTypeCellRenderer.nodeName
 * gives it.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.containers.Convertor
import javax.swing.tree.TreePath

internal object EventTypeNodeNameConvertor : Convertor<TreePath, String> {
  override fun convert(it: TreePath): String {
    return EventTypeCellRenderer.nodeName(it.lastPathComponent)
  }
}
