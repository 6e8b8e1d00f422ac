/*
 * Expands the tree's nodes down to depth 1, as a no-argument function that can run later.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.ui.tree.TreeUtil
import javax.swing.JTree

internal class ExpandFirstLevel(private val tree: JTree) : () -> Unit {
  override fun invoke() {
    TreeUtil.expand(tree, 1)
  }
}
