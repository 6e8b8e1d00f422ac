/*
 * Focuses a call-tree node in the call tree tab. It builds the node's path from the model root,
 * expands that path's ancestors while expansion statistics are suppressed, selects the node and
 * then brings the tab forward.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.ui.callusage.MainCallTreeUIModel
import com.intellij.util.ui.tree.TreeUtil

import javax.swing.tree.TreePath

internal class FocusInCallTreeTabAction(elementSupplier: (AnActionEvent) -> CallTreeNode<out BaseCallStackElement>,
                            private val mainComponent: MainCallTreeDataComponent,
                            tabType: CommonProfilerTabNameWithId
) : MainCallTreeDataComponent.FocusInActionBase<CallTreeNode<out BaseCallStackElement>>(
  elementSupplier, tabType
) {
  override fun doFocus(element: CallTreeNode<out BaseCallStackElement>) {
    val callUsageComponent = mainComponent.currentState.callTree

    // The cast holds only while the tree's model is a MainCallTreeUIModel; any other model throws.
    val callUsageModel = (callUsageComponent.model as MainCallTreeUIModel)
    val path = callUsageModel.getPathFromRootToNode(element).toTypedArray()
    val treePath = TreePath(path)
    FusAwareTreeExpansionListener.underSuppressedExpansion(callUsageComponent) {
      // Only the parent path is expanded, so the node becomes visible without its own children
      // being opened.
      CascadeExpansion.expandPathWithoutCascade(callUsageComponent, treePath.parentPath)
    }
    TreeUtil.selectPath(callUsageComponent, treePath)
    mainComponent.tabsPanel.select(mainComponent.callTreeTab.tab, true)
  }
}
