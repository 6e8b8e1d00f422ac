package com.intellij.profiler.ui.grouping

import com.intellij.openapi.diagnostic.Logger
import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement

interface ProfilerNodesGrouper {
  /**
   * Default false: a grouper applies to no node unless it overrides this.
   */
  fun <Call : BaseCallStackElement> isApplicable(node: MainCallTreeNode<Call>): Boolean = false

  /**
   * Groups nodes starting with a node passed as a parameter.
   * Returns the created group if the rule applies to a particular node,
   * null otherwise.
   *
   * The group starting with the node passed as a parameter should cover
   * the biggest possible range covered by this rule,
   * e.g. range `main → foo → bar → foo`
   * (starting with the FIRST foo)
   * should be converted to the interval `main → foo → [bar → foo]`
   * (starting with the LAST foo),
   * so, the subsequent runs of this rule cannot find a new group to create.
   * In other words, the rule SHOULD NOT create adjacent groups.
   */
  fun <Call : BaseCallStackElement> groupWithRootNode(root: MainCallTreeNode<Call>): FoldingNodesGroup<Call>?

  /**
   * Processes the result of [groupWithRootNode] invocations.
   * Here you can merge groups, sort them, and finish the grouping.
   */
  fun <Call : BaseCallStackElement> postprocessGroups(groups: MutableList<FoldingNodesGroup<Call>>): Unit = Unit

  companion object {
    /**
     * An implementation may use this validation utility method
     * to ensure the created group is valid.
     * If the validation is failed, this method logs a warning
     * and returns false.
     */
    fun <Call : BaseCallStackElement> validateGroup(group: FoldingNodesGroup<Call>): Boolean {
      // Null data marks the tree root, which may not start a group.
      val groupStartData = group.groupStart.data ?: run {
        validationFailed(group, "Root node cannot be a start of a group")
        return false
      }

      val groupStartValue = groupStartData.value

      // Every groupEnd node must carry data; a null here throws NullPointerException instead of
      // failing validation.
      val totalChildrenValue = group.groupEnd.sumOf { it.data!!.value }

      // Children may not exceed the start: start 100 with children 60 and 50 sums to 110 and
      // fails, while an equal sum passes.
      if (groupStartValue < totalChildrenValue) {
        val message = """
          Sum of children values is greater than a group start value:
          children value:    $totalChildrenValue
          group start value: $groupStartValue
        """.trimIndent()
        validationFailed(group, message)
        return false
      }

      return true
    }

    private fun <Call : BaseCallStackElement> validationFailed(group: FoldingNodesGroup<Call>, message: String) {
      // Null start data is reported as <root>, matching the first check.
      LOG.warn("Cannot make a group starting with node \"${group.groupStart.data?.call ?: "<root>"}\": $message")
    }

    private val LOG = Logger.getInstance(ProfilerNodesGrouper::class.java)
  }
}
