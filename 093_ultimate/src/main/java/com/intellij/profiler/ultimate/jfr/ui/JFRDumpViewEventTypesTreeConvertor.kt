/*
 * Converts a tree path to text by naming only its last node through EventTypeCellRenderer.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.containers.Convertor
import javax.swing.tree.TreePath

internal object JFRDumpViewEventTypesTreeConvertor : Convertor<TreePath, String> {
  override fun convert(it: TreePath?): String {
    // A null path throws NullPointerException here.
    return EventTypeCellRenderer.nodeName(it!!.lastPathComponent)
  }
}
