/*
 * Walks breadth-first from a non-project root through library calls and stops at each node that
 * has a project child, recording that node as a group end. The deepest level reached sets the
 * group's depth. The membership check also records in shared state whether any project call was
 * ever seen, and postprocessGroups uses this to unfold every group when none was.
 */
package com.intellij.profiler.ultimate.ui.grouping

import com.intellij.openapi.project.Project
import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.profiler.ui.grouping.ProfilerNodesGrouper
import com.intellij.profiler.ultimate.jfr.ui.ProjectCodeDetectorByPackage
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.ui.JavaProjectCodeDetector
import kotlin.collections.ArrayDeque
import kotlin.math.max

/**
 * Folds chains of non-project calls that start at a non-project node and end right before project code.
 */
class JavaNonProjectCodeGrouper(private val project: Project) : ProfilerNodesGrouper {
  /**
   * Set only as a side effect of isInProject and never reset, so it covers every groupWithRootNode
   * call made on this instance.
   */
  private var hasProjectCalls = false

  override fun <Call : BaseCallStackElement> isApplicable(node: MainCallTreeNode<Call>): Boolean {
    return node.data != null
  }

  override fun <Call : BaseCallStackElement> groupWithRootNode(root: MainCallTreeNode<Call>): FoldingNodesGroup<Call>? {
    // Nodes that are already groups are not grouped again.
    if (root is FoldingNodesGroup<*>) return null
    val detector = ProjectCodeDetectorByPackage.getInstance(project)
    // Project roots are skipped, so folding only starts at library code.
    if (isInProject(root, detector)) return null

    val endNodes = mutableListOf<MainCallTreeNode<Call>>()
    val deque = ArrayDeque<MainCallTreeNode<Call>>()
    deque += root
    var maxDepth = root.depth
    while (deque.isNotEmpty()) {
      val node = deque.removeFirst()
      val children = node.children
      // A leaf counts toward depth but is not an end.
      if (children.isEmpty()) {
        maxDepth = max(maxDepth, node.depth)
        continue
      }
      // One project child is enough to stop at this node, so its library siblings are not walked.
      val childInProject = children.firstOrNull { isInProject(it, detector) }
      if (childInProject != null) {
        maxDepth = max(maxDepth, node.depth)
        endNodes += node
      }
      else {
        // The walk goes deeper only when every child is non-project.
        deque += children
      }
    }
    // Rejected when nothing was reached below the root, or when the root itself is the only end,
    // for example when a library root calls project code directly.
    if (maxDepth - root.depth == 0 || endNodes.size == 1 && endNodes[0] === root) return null

    val group = FoldingNodesGroup(root, endNodes, maxDepth)
    group.expandLabelText = profilerMessage("ui.profiler.expand.library.calls", group.size - 1)
    group.collapseLabelText = profilerMessage("ui.profiler.collapse.library.calls")
    return group
  }

  private fun isInProject(node: CallTreeNode<out BaseCallStackElement>, detector: JavaProjectCodeDetector): Boolean {
    val call = node.data?.call
    return if (call is BaseJavaMethodCall && detector.isInProject(call)) {
      hasProjectCalls = true
      true
    }
    else false
  }

  /**
   * If no project call was ever found, nothing stays folded, so a tree made only of library code
   * remains fully visible.
   */
  override fun <Call : BaseCallStackElement> postprocessGroups(groups: MutableList<FoldingNodesGroup<Call>>) {
    if (!hasProjectCalls) {
      groups.forEach { it.isFolded = false }
    }
  }
}
