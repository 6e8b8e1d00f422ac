/*
 * Shows a call tree with value columns as a tree-table, and the tree half and table half share one
 * popup menu and each get a mouse listener tied to the project and component id. getData answers
 * context lookups with the component id, the selected call stack element, or a copy provider that
 * turns that element into text through the renderer.
 */
package com.intellij.profiler.ui.calltree

import com.intellij.ide.TextCopyProvider
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.getDataContextBasedCopyFrameAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.statistics.FusAwareMouseAdapter
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.ui.PopupHandler
import com.intellij.ui.components.JBTreeTable

class CallWithValueTreeTable(
  project: Project,
  private val renderer: BaseCallStackElementRenderer,
  private val componentId: ProfilerTabComponentNameWithId,
  model: CallWithValueTreeTableModel = CallWithValueTreeTableModel(CallTreeNode.empty())
) : JBTreeTable(model), DataProvider {

  private val copyActions = DefaultActionGroup(getDataContextBasedCopyFrameAction())
  private val userActions = DefaultActionGroup()
  /**
   * userActions is placed before copyActions, so actions added through installAction appear above
   * the copy action.
   */
  private val group = DefaultActionGroup(userActions, copyActions)
  init {
    PopupHandler.installPopupMenu(tree, group, "CallTreeTableViewPopup")
    PopupHandler.installPopupMenu(table, group, "CallTreeTableViewPopup")
    tree.addMouseListener(FusAwareMouseAdapter(project, componentId))
    table.addMouseListener(FusAwareMouseAdapter(project, componentId))
  }

  private val copyProvider = @Suppress("UsePropertyAccessSyntax")
  object : TextCopyProvider() {
    override fun getTextLinesToCopy(): List<String>? {
      // With no selection, or a node that selectedItem cannot map, this returns null.
      val selectedItemData = tree.lastSelectedPathComponent?.let { selectedItem(it) } ?: return null
      val selectedFrameClipboardText = getText(selectedItemData)
      return listOf(selectedFrameClipboardText)
    }
  }

  fun selectedItem(node: Any): BaseCallStackElement? {
    // Each safe cast yields null on a mismatch, so only a CallTreeNode holding a CallWithValue
    // whose call is a BaseCallStackElement gives a result.
    return ((node as? CallTreeNode)?.data as? CallWithValue)?.call as? BaseCallStackElement
  }

  fun installAction(action: AnAction) {
    // The group is shared, so the action shows in the popup of both the tree and the table.
    userActions.addAction(action)
  }

  override fun getData(dataId: String): Any? {
    return when {
      SELECTED_TAB_COMPONENT_ID.`is`(dataId) -> componentId
      SELECTED_ELEMENT.`is`(dataId) -> tree.lastSelectedPathComponent?.let { selectedItem(it) }
      PlatformDataKeys.COPY_PROVIDER.`is`(dataId) -> copyProvider
      else -> null
    }
  }

  /**
   * The copy provider puts this same renderer text on the clipboard.
   */
  fun getText(node: BaseCallStackElement): String = renderer.getText(node)
}
