/*
 * Subclasses the visible call tree model so that, once a fraction rule is set, child nodes that
 * are DiffCallTreeNode are hidden unless the rule lets them show, and the fraction between two
 * DiffCallTreeNode nodes comes from the rule. With no rule, or with any other kind of node, every
 * answer is the base model's. updateFractionRule only stores the rule, so it takes effect on the
 * next query.
 */
package com.intellij.profiler.ui.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.api.Fraction
import com.intellij.profiler.ui.callusage.UIVisibleCallTreeModel

/**
 * The visible tree of a differential flame graph: the current fraction rule decides which nodes
 * show and how wide each is against its parent and the root.
 */
class UIVisibleCallTreeModelForDifferentialFlameGraph(dataModelRoot: CallTreeNode<out BaseCallStackElement>)
  : UIVisibleCallTreeModel<BaseCallStackElement>(dataModelRoot) {

  /**
   * Null until updateFractionRule is first called; while it is null, all three overrides behave
   * like the base class.
   */
  private var fractionRule: DifferentialFlameGraphFractionRule? = null

  fun updateFractionRule(fractionRule: DifferentialFlameGraphFractionRule) {
    this.fractionRule = fractionRule
  }

  override fun getDataModelBaseChildren(dataModelBaseNode: CallTreeNode<out BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
    val children = super.getDataModelBaseChildren(dataModelBaseNode)
    val rule = fractionRule ?: return children
    // Nodes of any other type always stay, and the base list's order is kept.
    return children.filter { it !is DiffCallTreeNode<*> || rule.shouldBeVisible(it) }
  }

  override fun getFractionOfParent(thisNode: CallTreeNode<out BaseCallStackElement>,
                                   parentNode: CallTreeNode<out BaseCallStackElement>): Fraction =
    ruleFraction(thisNode, parentNode) ?: super.getFractionOfParent(thisNode, parentNode)

  override fun getFractionOfRoot(thisNode: CallTreeNode<out BaseCallStackElement>,
                                 rootNode: CallTreeNode<out BaseCallStackElement>): Fraction =
    ruleFraction(thisNode, rootNode) ?: super.getFractionOfRoot(thisNode, rootNode)

  private fun ruleFraction(node: CallTreeNode<out BaseCallStackElement>, other: CallTreeNode<out BaseCallStackElement>): Fraction? {
    val rule = fractionRule ?: return null
    // Both nodes must be diff nodes; a null result sends the caller to the base class's fraction.
    if (node !is DiffCallTreeNode<*> || other !is DiffCallTreeNode<*>) return null
    return rule.getFraction(node, other)
  }
}
