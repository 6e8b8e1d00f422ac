/*
 * Provides speed search over the call tree table that can also match nodes inside collapsed
 * groups. Path lists for the search are cached per call-tree root for one minute. Turning
 * expansion on or off folds or unfolds every folding group through the grouping controller and
 * clears that cache. Selecting a match waits for pending grouping to finish, then selects and
 * scrolls on the EDT.
 */
package com.intellij.profiler.ui.callusage

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.model.allNodesIterable
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.profiler.ui.grouping.GroupingCommand
import com.intellij.profiler.ui.grouping.GroupingController
import com.intellij.ui.TreeSpeedSearchInsideCollapsedNodes
import com.intellij.ui.components.JBTreeTable
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.tree.TreeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Duration
import javax.swing.JTree
import javax.swing.tree.TreePath

@Suppress("OVERRIDE_DEPRECATION")
internal class ExpandGroupsTreeSpeedSearch(
  private val groupingController: GroupingController,
  private val treeTable: JBTreeTable,
  toString: (TreePath) -> String
) : TreeSpeedSearchInsideCollapsedNodes(
  treeTable.tree,
  true,
  commonProfilerMessage("ui.search.inside.collapsed.groups"),
  toString
), Disposable {

  private var expandAllGroups = false

  /**
   * Keyed by the current root node, so each tree reuses one path list; entries expire one minute
   * after being written.
   */
  private val pathIterators = Caffeine.newBuilder()
    .expireAfterWrite(Duration.ofMinutes(1))
    .build<MainCallTreeNode<*>, JBIterable<TreePath>>()

  private fun getCurrentRoot(): MainCallTreeNode<*>? {
    // Null when the model is not a MainCallTreeUIModel; allPaths then uses the uncached superclass
    // result.
    val model = treeTable.model as? MainCallTreeUIModel ?: return null
    return model.callTree as? MainCallTreeNode<*>
  }

  override fun allPaths(): JBIterable<TreePath> {
    val currentRoot = getCurrentRoot() ?: return super.allPaths()
    return pathIterators.get(currentRoot) { super.allPaths() }
  }

  override fun selectElement(element: Any?, selectedText: String?) {
    val path = element as? TreePath ?: return
    // Runs after pending grouping work completes; the Swing selection and scrolling happen on the
    // EDT.
    groupingController.invokeAfterGroupingFinished {
      withContext(Dispatchers.EDT) {
        doSelectElement(path, selectedText)
      }
    }
  }

  internal fun doSelectElement(path: TreePath, selectedText: String?) {
    super.selectElement(path, selectedText)
    TreeUtil.scrollToVisible(component as JTree, path, true)
  }

  protected fun canExpand(): Boolean = expandAllGroups

  override fun setCanExpand(canExpand: Boolean) {
    super.setCanExpand(canExpand)
    expandAllGroups = canExpand
    // Get all groups and either group or ungroup them via the GroupingController.
    val currentRoot = getCurrentRoot() ?: return
    // Collects every FoldingNodesGroup under the root; returns without grouping when the node
    // iterable is null.
    val allGroups = currentRoot.allNodesIterable()?.filterIsInstance<FoldingNodesGroup<*>>() ?: return
    groupingController.execute(if (canExpand) GroupingCommand.UnfoldAll(allGroups) else GroupingCommand.FoldAll(allGroups))
    // Fold or unfold changes the tree's paths, so cached path lists are discarded.
    pathIterators.invalidateAll()
    pathIterators.cleanUp()
  }

  override fun dispose() {
    pathIterators.cleanUp()
  }
}
