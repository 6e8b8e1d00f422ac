/*
 * Shows a call tree as a tree table and gives the tree and table halves one popup menu. The menu
 * lists user-installed actions first, then a copy-frame action. Mouse listeners on both halves are
 * tied to the project and the tab component id. Through uiDataSnapshot the table publishes the tab
 * component id, the selected call stack element and a copy provider that copies that element's
 * rendered text.
 */
package com.intellij.profiler.ui.calltree

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.dataContextBasedCopyFrameAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.statistics.FusAwareMouseAdapter
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.ui.PopupHandler
import com.intellij.ui.components.JBTreeTable

import com.intellij.ide.TextCopyProvider

class CallWithValueTreeTable(
  project: Project,
  private val renderer: BaseCallStackElementRenderer,
  private val componentId: ProfilerTabComponentNameWithId,
  model: CallWithValueTreeTableModel = CallWithValueTreeTableModel(CallTreeNode.empty()),
) : JBTreeTable(model), UiDataProvider {

  private val copyActions = DefaultActionGroup(dataContextBasedCopyFrameAction)
  /**
   * installAction adds to this group, which the popup group holds, so actions added after
   * construction still appear in the menu.
   */
  private val userActions = DefaultActionGroup()

  private val group = DefaultActionGroup(userActions, copyActions)

  init {
    PopupHandler.installPopupMenu(tree, group, "CallTreeTableViewPopup")
    PopupHandler.installPopupMenu(table, group, "CallTreeTableViewPopup")
    tree.addMouseListener(FusAwareMouseAdapter(project, componentId))
    table.addMouseListener(FusAwareMouseAdapter(project, componentId))
  }

  private val copyProvider = object : TextCopyProvider() {
    // Runs on the EDT because the copy text is read from the Swing tree's selection.
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun getTextLinesToCopy(): List<String>? {
      // No text is copied when nothing is selected or when the selected node's call is not a
      // BaseCallStackElement.
      val node = tree.lastSelectedPathComponent ?: return null
      val element = selectedItem(node) ?: return null
      return listOf(element.let { getText(it) })
    }
  }

  fun installAction(action: AnAction) {
    userActions.addAction(action)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[SELECTED_TAB_COMPONENT_ID] = componentId
    // SELECTED_ELEMENT is published as null when there is no selection or when the selection is
    // not a stack element.
    val element = tree.lastSelectedPathComponent?.let { selectedItem(it) }
    sink[SELECTED_ELEMENT] = element
    sink[PlatformDataKeys.COPY_PROVIDER] = copyProvider
  }

  fun selectedItem(node: Any): BaseCallStackElement? {
    // Yields null for any node that is not a CallTreeNode, has no data, or holds a call of another
    // type.
    return (node as? CallTreeNode<*>)?.data?.call as? BaseCallStackElement
  }

  fun getText(node: BaseCallStackElement): String {
    return renderer.getText(node)
  }

}
