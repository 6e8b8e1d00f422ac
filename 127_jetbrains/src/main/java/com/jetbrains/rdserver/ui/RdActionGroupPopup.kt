/*
 * Turns an ActionGroup into a flat list of protocol popup menu items and runs the chosen action
 * when an item is executed by index. createPopupModelItems walks the group recursively, inlining
 * non-popup subgroups, while convertAction keeps each shown action in expandedActions so its list
 * position equals the index sent in the item. handleExecuteItem resolves that index back to the
 * action, so items must be created before any item is executed.
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.ui.popup.ListPopupStep
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem

import java.awt.event.InputEvent

import javax.swing.event.ListSelectionListener

class RdActionGroupPopup(
  popupInteractionModel: PopupInteractionModel,
  popupId: Int,
  title: String?,
  private val actionGroup: ActionGroup,
  private val dataContext: DataContext,
  private val showDisabledActions: Boolean
) :
  RdJBPopupBase(popupInteractionModel, popupId, title), ListPopup {

  /**
   * Actions in the order their items were emitted; the list position is the item index and the key
   * used by handleExecuteItem.
   */
  private val expandedActions: ArrayList<AnAction> = arrayListOf()

  override fun createPopupModelItems(): List<RdPopupMenuModelItem> {
    val items: MutableList<RdPopupMenuModelItem> = mutableListOf()
    convertActionGroup(actionGroup, items)
    return items
  }

  private fun convertActionGroup(actionGroup: ActionGroup, items: MutableList<RdPopupMenuModelItem>) {
    val e: AnActionEvent = AnActionEvent.createFromDataContext("unknown", null, dataContext)
    for (child in actionGroup.getChildren(e)) {
      // Non-popup subgroups are flattened into the same item list, while popup subgroups fall
      // through to convertAction and become single entries.
      if (child is ActionGroup && !child.isPopup) {
        convertActionGroup(child, items)
      }
      else {
        convertAction(child)?.let { items.add(it) }
      }
    }
  }

  override fun handleExecuteItem(index: Int) {
    // The index is the one assigned in convertAction, so it is only valid after
    // createPopupModelItems has filled expandedActions.
    val action = expandedActions[index]
    action.actionPerformed(
      AnActionEvent.createFromDataContext("unknown", null, dataContext))
  }

  private fun convertAction(action: AnAction): RdPopupMenuModelItem? {
    // A fresh Presentation copied from the template lets update change visibility, enabled state
    // and text without altering the template itself.
    val p: Presentation = Presentation()
    p.copyFrom(action.getTemplatePresentation())
    val e: AnActionEvent = AnActionEvent.createFromDataContext("unknown", p, dataContext)
    action.update(e)
    // Hidden actions are always dropped, and disabled ones only when showDisabledActions is false;
    // a dropped action consumes no index.
    if (!p.isVisible || (!showDisabledActions && !p.isEnabled)) {
      return null
    }

    // Adding before reading the size makes the index zero-based, so the third shown action gets
    // index 2.
    expandedActions.add(action)
    val actionIndex = expandedActions.size - 1
    val altIcon = p.icon?.toProtocolModel()
    // A null presentation text falls back to an empty string.
    val text = p.text ?: ""

    return RdPopupMenuModelItem(
      actionIndex,
      altIcon,
      null,
      text.toRichText(),
      null,
      null,
      null,
      action is Separator,
      p.isEnabled,
      false,
      false
    )
  }

  override fun addListSelectionListener(listSelectionListener: ListSelectionListener?) {
    TODO("not implemented")
  }

  override fun getListStep(): ListPopupStep<*> {
    TODO("not implemented")
  }

  override fun handleSelect(handleFinalChoices: Boolean) {
    TODO("not implemented")
  }

  override fun handleSelect(handleFinalChoices: Boolean, e: InputEvent?) {
    TODO("not implemented")
  }

  override fun setHandleAutoSelectionBeforeShow(autoHandle: Boolean) {
    TODO("not implemented")
  }
}
