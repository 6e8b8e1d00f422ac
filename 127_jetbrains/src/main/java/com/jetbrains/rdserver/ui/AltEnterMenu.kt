/*
 * Turns the cached intentions for a file and editor into a protocol popup-menu model. Client
 * requests arrive as numeric ids and are mapped back to IDE actions. show() converts the top-level
 * entries, installs executeItem as the execute handler, and subscribes to expand requests.
 * Submenus are built lazily from an entry's option actions, using the same id scheme. Every
 * converted entry gets a fresh id from the counter owned by PopupsHost, so ids keep growing across
 * menus. The id maps live as long as this instance.
 */
package com.jetbrains.rdserver.ui

import com.intellij.codeInsight.daemon.impl.ShowIntentionsPass
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiFile
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rider.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import com.jetbrains.rider.model.popups.RdPopupMenuModelItems
import com.jetbrains.rider.model.popups.RdPopupSubmenuModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.viewNotNull
import javax.swing.Icon

class AltEnterMenu(private val project: Project,
                   private val psiFile: PsiFile,
                   private val editor: Editor,
                   private val intentionInfo: ShowIntentionsPass.IntentionsInfo) {
  companion object {
    val LOG = Logger.getInstance(AltEnterMenu::class.java)
  }

  /**
   * Holds only top-level entries, which are the only ones that can be expanded; actionsById holds
   * every entry, submenu ones included.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  private val actionsById = mutableMapOf<Int, IntentionAction>()
  private val idCounter = PopupsHost.getInstance().idCounter

  fun show(lifetime: Lifetime): RdPopupMenuModel {
    val cachedIntentions = CachedIntentions.create(project, psiFile, editor, intentionInfo)

    val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), true, true)
    model.items.set(RdPopupMenuModelItems(convertItems(cachedIntentions), 0, 0))

    model.executeItem.set(this::executeItem)

    // An id missing from itemsById, such as a submenu entry, is ignored and leaves the request's
    // submenu unset.
    model.expandSubmenu.viewNotNull(lifetime) { _, expandRequest ->
      val item = itemsById[expandRequest.expandedItem]
      if (item != null) {
        val submenuModel = RdPopupSubmenuModel(true, true)
        submenuModel.items.set(RdPopupMenuModelItems(convertItems(item.optionActions), 0, 0))
        submenuModel.executeItem.set(this::executeItem)
        submenuModel.isPrepared.set(true)
        expandRequest.submenu.set(submenuModel)
      }
    }

    // Marked prepared only after the items and both handlers are in place.
    model.isPrepared.set(true)

    return model;
  }

  /**
   * Returns false for an unknown id. Actions that ask to start in a write action are run inside a
   * write command on the project; the others are invoked directly.
   */
  private fun executeItem(id: Int): Boolean {
    val action = actionsById[id]

    return if (action != null) {
      if (action.startInWriteAction())
        WriteCommandAction.runWriteCommandAction(project, Runnable {
          action(project, editor, psiFile)
        })
      else
        action(project, editor, psiFile)

      true
    } else {
      false
    }
  }

  private fun convertItems(cachedIntentions: CachedIntentions): List<RdPopupMenuModelItem> {
    val result = mutableListOf<RdPopupMenuModelItem>()

    for (action in cachedIntentions.allActions) {
      val icon = cachedIntentions.getIcon(action)
      result.add(convertItem(action, icon))
    }

    return result
  }

  /**
   * Each call consumes one new id and records the item in both maps. The expandable flag is true
   * exactly when the item has option actions, the same list the expand handler later converts.
   */
  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon): RdPopupMenuModelItem {
    val action = item.action
    val displayName = action.text

    val iconModel = icon.toProtocolModel()
    val id = idCounter.incrementAndGet()
    itemsById[id] = item
    actionsById[id] = action

    return RdPopupMenuModelItem(
      id,
      iconModel,
      null,
      displayName.toRichText(),
      null,
      null,
      null,
      false,
      true,
      item.optionActions.isNotEmpty(),
      false
    )
  }

  private fun convertItems(intentions: List<IntentionAction>): List<RdPopupMenuModelItem> {
    val result = mutableListOf<RdPopupMenuModelItem>()

    for (intention in intentions) {
      result.add(convertItem(intention))
    }

    return result
  }

  /**
   * Submenu entries take an icon only when the action is Iconable and otherwise send none. They
   * are registered only in actionsById, so they can run but never expand.
   */
  private fun convertItem(intention: IntentionAction): RdPopupMenuModelItem {
    val iconModel = (intention as? Iconable)?.getIcon(0)?.toProtocolModel()
    val id = idCounter.incrementAndGet()
    actionsById[id] = intention

    return RdPopupMenuModelItem(
      id,
      iconModel,
      null,
      intention.text.toRichText(),
      null,
      null,
      null,
      false,
      true,
      false,
      false
    )
  }
}
