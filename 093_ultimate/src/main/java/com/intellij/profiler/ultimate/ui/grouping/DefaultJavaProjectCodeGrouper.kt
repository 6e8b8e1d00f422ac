/*
 * Builds a foldable group of Java call tree nodes by trying a filter-based rule first and then a
 * one-child chain rule, and takes the first group either one produces. When a project is known,
 * that group is then trimmed to project code. It is dropped unless its start is a project call,
 * and its ends and depth are recomputed by walking only through project children. Without a
 * project, the rule's group is returned unchanged.
 */
package com.intellij.profiler.ultimate.ui.grouping

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.grouping.EffectivelyOneChildGroupingRule
import com.intellij.profiler.ui.grouping.FiltersBasedGroupingRule
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.profiler.ui.grouping.ProfilerNodesGrouper
import com.intellij.profiler.ultimate.grouping.JavaFilteredEffectivelyOneChildGroupingRule
import com.intellij.profiler.ultimate.jfr.ui.ProjectCodeDetectorByPackage
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.ui.JavaProjectCodeDetector
import com.intellij.util.containers.JBTreeTraverser
import kotlin.math.max

class DefaultJavaProjectCodeGrouper(
  private val project: Project? = null
) : ProfilerNodesGrouper {
  override fun <Call : BaseCallStackElement> isApplicable(node: MainCallTreeNode<Call>): Boolean {
    return node.data?.call is BaseJavaMethodCall
  }

  override fun <Call : BaseCallStackElement> groupWithRootNode(root: MainCallTreeNode<Call>): FoldingNodesGroup<Call>? {
    // A registry flag, off by default, swaps in the Java-filtered variant of the one-child rule.
    val effectivelyOneChildRule = if (Registry.`is`("idea.profiler.folding.effectivelyOneChild.useJavaFilters", false))
      JavaFilteredEffectivelyOneChildGroupingRule<Call>()
    else
      EffectivelyOneChildGroupingRule.create<Call>()

    val groupingRules = listOf(
      FiltersBasedGroupingRule<Call>(),
      effectivelyOneChildRule
    )
    // Order matters: when both rules could start a group at this root, the filter rule wins.
    for (rule in groupingRules) {
      val group = rule.createGroupStartingWith(root)
      if (group != null) {
        return trimDefinitelyNonProjectNodes(group, project)
      }
    }
    return null
  }

  private fun <Call : BaseCallStackElement> trimDefinitelyNonProjectNodes(
    group: FoldingNodesGroup<Call>,
    project: Project?
  ): FoldingNodesGroup<Call>? {
    if (project == null) return group
    val projectCodeDetector = ProjectCodeDetectorByPackage.getInstance(project)

    // A group that starts outside project code is discarded entirely rather than trimmed.
    if (!isInProject(projectCodeDetector, group.groupStart)) return null

    val newGroupEnd = mutableListOf<MainCallTreeNode<Call>>()
    // This grows to the depth of every original end that is reached and of every dead-end node.
    // The start is always visited, so it never ends below the start's depth.
    var newMaxDepth = 0
    // Walk only through project nodes, collecting the reachable group ends and the deepest level visited
    JBTreeTraverser.from<MainCallTreeNode<Call>> { node ->
      if (group.groupEnd.contains(node)) {
        newMaxDepth = max(newMaxDepth, node.depth)
        newGroupEnd += node
        // An original end is a leaf of the walk even when it has project children below it.
        emptyList()
      }
      else {
        // Non-project children are pruned, so a project node that sits under a library call is
        // never reached.
        val projectChildren = node.children.filter { isInProject(projectCodeDetector, it) }
        // A dead end raises the depth but is not added to newGroupEnd, so the group's depth can
        // reach below its listed ends.
        if (projectChildren.isEmpty()) {
          newMaxDepth = max(newMaxDepth, node.depth)
          emptyList()
        }
        else projectChildren
      }
    }.withRoot(group.groupStart).bfsTraversal().count()

    // Example: with the start at depth 3, if the deepest node visited is also at depth 3, the
    // difference is 0 and no group is made. If the walk reaches depth 5, the result is a group of
    // depth 5 from the same start.
    return if (newMaxDepth - group.groupStart.depth > 0) FoldingNodesGroup(group.groupStart, newGroupEnd, newMaxDepth) else null
  }


  private fun isInProject(detector: JavaProjectCodeDetector, node: MainCallTreeNode<*>): Boolean {
    // A node with no data, or with a non-Java call, counts as non-project.
    val call = node.data?.call ?: return false
    return call is BaseJavaMethodCall && detector.isInProject(call)
  }
}
