/*
 * Reveals a call tree node in the main call tree. It builds the node's path from the root, expands
 * the tree to that path, selects it and then brings the call tree tab to the front.
 */
package com.intellij.profiler.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.ui.callusage.MainCallTreeUIModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.tree.TreePath

/**
 * Focuses on the provided selected call stack element in the main call tree and switches the active tab to the main call tree tab.
 */
internal class FocusInCallTreeAction(
    private val mainComponent: MainCallTreeDataComponent,
    private val elementSupplier: (Any) -> BaseCallStackElement?,
    superSupplier: (Any) -> CallTreeNode<BaseCallStackElement>?,
    superTabComponent: ProfilerTabComponentNameWithId
) : MainCallTreeDataComponent.FocusInActionBase<CallTreeNode<BaseCallStackElement>>(superSupplier, superTabComponent) {

    override fun doFocus(element: CallTreeNode<BaseCallStackElement>) {
        val tree: Tree = mainComponent.currentState.callTree
        // The cast requires the tree's model to be a MainCallTreeUIModel; any other model throws
        // ClassCastException.
        val path = (tree.model as MainCallTreeUIModel).let { it.getPathFromRootToNode(element).toTypedArray() }
        val treePath = TreePath(path)
        // The expansion runs inside FusAwareTreeExpansionListener.underSuppressedExpansion for
        // this tree, so it happens under that listener's suppression.
        FusAwareTreeExpansionListener.underSuppressedExpansion(tree, FocusExpansion(tree, treePath))
        TreeUtil.selectPath(tree, treePath)

        // The tab switches last, so the path is already selected when the tab appears; the true
        // argument requests focus.
        mainComponent.tabsPanel.select(mainComponent.callTreeTab.tab, true)
    }
}
