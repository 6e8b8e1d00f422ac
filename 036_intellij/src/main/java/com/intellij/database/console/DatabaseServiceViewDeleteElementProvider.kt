/*
 * Implements the delete action for the database service view: selected data sources, sessions and
 * session clients are closed or detached after a yes/no confirmation. getPreprocessedSelection
 * groups the selected items by RemoveHelper, keeps only the removable ones and drops items whose
 * parent is also selected. The same preprocessing decides whether delete is enabled.
 * getPresentation picks the dialog wording from the result, and deleteElement then asks each
 * group's helper to remove its items. Each RemoveHelper constant holds the type test, parent test,
 * dialog texts and close or detach call for one kind of node.
 */
package com.intellij.database.console

import com.intellij.database.DatabaseBundle
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.psi.DbDataSource
import com.intellij.database.run.actions.CloseSessionAction
import com.intellij.database.run.actions.DetachClientAction
import com.intellij.database.util.DbImplUtil
import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsActions.ActionText
import com.intellij.openapi.util.NlsContexts

object DatabaseServiceViewDeleteElementProvider : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {
    val project = PlatformDataKeys.PROJECT.getData(dataContext) ?: return
    val selection = dataContext.getPreprocessedSelection()
    if (selection.isEmpty()) return

    val presentation = getPresentation(selection)
    val result = Messages.showYesNoDialog(
      project, presentation.text, presentation.title, presentation.yesText, presentation.noText, Messages.getWarningIcon()
    )
    // Removal happens only on YES; answering No or dismissing the dialog leaves everything as it
    // was.
    if (result != Messages.YES) {
      return
    }
    // The preprocessed selection comes back in reversed helper order, so clients are detached
    // first, then sessions are closed, then data sources.
    for ((helper, children) in selection) {
      for (element in children) {
        // canRemove is checked again per element at removal time, so an element that stopped being
        // removable while the dialog was open is skipped instead of removed.
        if (helper.canRemove(project, element)) {
          helper.remove(project, element)
        }
      }
    }
  }

  /**
   * Delete is enabled only when preprocessing leaves at least one removable element.
   */
  override fun canDeleteElement(dataContext: DataContext): Boolean = !dataContext.getPreprocessedSelection().isEmpty()

  private fun DataContext.getPreprocessedSelection(): List<Pair<RemoveHelper, List<Any>>> {
    val project = PlatformDataKeys.PROJECT.getData(this) ?: return listOf()
    val nodes = PlatformDataKeys.SELECTED_ITEMS.getData(this) ?: return listOf()
    // A single item with no matching RemoveHelper makes the whole selection non-deletable; it is
    // not just ignored.
    if (nodes.isEmpty() || !nodes.all { RemoveHelper.forNode(it) != null }) return listOf()

    // Grouping must come first, because parent pruning compares groups by their adjacent indexes.
    return nodes
      .groupByRemoveHelpers(project)
      .removeChildrenIfParentHere()
  }

  // Drops elements whose parent is selected in the preceding group; groups that become empty are skipped
  private fun List<Pair<RemoveHelper, List<Any>>>.removeChildrenIfParentHere(): List<Pair<RemoveHelper, List<Any>>> {
    // With three helpers, idx runs 2 then 1: CLIENT is checked against SESSION, then SESSION
    // against DATA_SOURCE, and the first group is appended last, so the order is reversed.
    // Example: data source D, session S on D and client C of S are all selected; C is dropped
    // because S is there, S is dropped because D is there, and the result is [(DATA_SOURCE, [D])].
    // first() relies on the list being non-empty, which holds because groupByRemoveHelpers yields
    // one pair per helper.
    return (size - 1 downTo 1).mapNotNull { idx ->
      val (_, prevChildren) = this[idx - 1]
      val (helper, children) = this[idx]
      // prevChildren is the unfiltered preceding group, so a session still counts as parent of its
      // clients even when that session is itself pruned.
      children.filterChildren(prevChildren, helper::checkIsParent)
        .takeIf { it.isNotEmpty() }
        ?.let { helper to it }
    } + listOfNotNull(first().takeIf { it.second.isNotEmpty() })
  }

  private fun Array<Any>.groupByRemoveHelpers(project: Project): List<Pair<RemoveHelper, List<Any>>> {
    // Yields exactly one pair per RemoveHelper in declaration order, including pairs with empty
    // lists. Items that fail canRemove are dropped here without notice.
    return RemoveHelper.values().map { helper ->
      val filteredItems = asSequence()
        .filter(helper::isSuitableForNode)
        .map(helper::unwrapNode)
        .filter { helper.canRemove(project, it) }
        .toList()
      helper to filteredItems
    }
  }

  /**
   * Keeps each child for which no parent satisfies the condition; an empty parents list keeps
   * every child.
   */
  private fun <C, P> List<C>.filterChildren(parents: List<P>, condition: (C, P) -> Boolean): List<C> = filter { c ->
    parents.none {
      condition(c, it)
    }
  }

  private fun getPresentation(elements: List<Pair<RemoveHelper, List<Any>>>): DialogPresentation {
    // Zero groups or several groups fall back to the generic "remove N items" wording.
    val (helper, children) = elements.singleOrNull() ?: return DialogPresentation.default_(elements)
    // A single element uses the per-element overloads, which can name it; two or more use the list
    // overloads with a count.
    val child = children.singleOrNull()
    val title = if (child == null) helper.getTitle(children) else helper.getTitle(child)
    val text = if (child == null) helper.getText(children) else helper.getText(child)
    val yes = if (child == null) helper.getYesText(children) else helper.getYesText(child)
    val no = if (child == null) helper.getNoText(children) else helper.getNoText(child)
    return DialogPresentation(title, text, yes, no)
  }

  /**
   * The yes and no labels default to the platform buttons, and default_ relies on those defaults.
   */
  private data class DialogPresentation(@NlsContexts.DialogTitle val title: String,
                                        @ActionText val text: String,
                                        @ActionText val yesText: String = Messages.getYesButton(),
                                        @ActionText val noText: String = Messages.getNoButton()) {
    companion object {
      fun default_(elements: List<Pair<RemoveHelper, List<Any>>>): DialogPresentation {
        // The count spans all groups; for example, one session plus two clients gives 3.
        val children = elements.map { it.second }.flatten()
        return DialogPresentation(
          DatabaseBundle.message("dialog.title.remove"),
          DatabaseBundle.message("action.remove.items.text", children.size)
        )
      }
    }
  }

  /**
   * Declaration order matters. forNode takes the first match, groups are built in this order, and
   * removeChildrenIfParentHere treats each constant as the possible parent of the next one.
   */
  enum class RemoveHelper {
    DATA_SOURCE {
      override fun isSuitableForNode(any: Any): Boolean = any is DbDataSource

      override fun unwrapNode(any: Any): Any = any as DbDataSource

      // Data sources form the first group and are never checked as children, so this is never
      // consulted.
      override fun checkIsParent(child: Any, parent: Any): Boolean = false

      // There is no per-element override for the title or yes text, so a single data source reuses
      // the list wording through the base defaults.
      override fun getTitle(any: List<Any>): String = DatabaseBundle.message("dialog.title.close.sessions")

      override fun getText(any: List<Any>): String = DatabaseBundle.message("action.close.all.sessions.for.data.sources.text", any.size)

      override fun getText(any: Any): String = DatabaseBundle.message("action.close.all.sessions.for.data.source.text", (any as DbDataSource).name)

      override fun getYesText(any: List<Any>): String = DatabaseBundle.message("dialog.title.close.sessions")

      override fun getNoText(any: List<Any>): String = DatabaseBundle.message("action.keep.open.text")

      override fun canRemove(project: Project, any: Any): Boolean {
        // If getMaybeLocalDataSource yields null, the item is not removable and is dropped during
        // grouping.
        val dataSource = DbImplUtil.getMaybeLocalDataSource(any as DbDataSource)
        return dataSource != null && CloseSessionAction.CloseAll.canCloseAll(project, dataSource)
      }

      override fun remove(project: Project, any: Any) {
        // The lookup is repeated here, and a null result makes removal a no-op.
        val dataSource = DbImplUtil.getMaybeLocalDataSource(any as DbDataSource)
        if (dataSource != null) {
          CloseSessionAction.CloseAll.closeAll(project, dataSource)
        }
      }
    },
    SESSION {
      override fun isSuitableForNode(any: Any): Boolean = any is DatabaseSession

      override fun unwrapNode(any: Any): Any = any as DatabaseSession

      // parent comes from the DATA_SOURCE group, so a session is pruned when its target equals a
      // selected data source.
      override fun checkIsParent(child: Any, parent: Any): Boolean = parent == (child as DatabaseSession).target

      override fun getTitle(any: List<Any>): String = DatabaseBundle.message("dialog.title.close.sessions")

      override fun getTitle(any: Any): String = DatabaseBundle.message("dialog.title.close.session")

      override fun getText(any: List<Any>): String = DatabaseBundle.message("action.close.sessions.text", any.size)

      override fun getText(any: Any): String = DatabaseBundle.message("action.close.session.text", (any as DatabaseSession).title)

      override fun getYesText(any: List<Any>): String = DatabaseBundle.message("dialog.title.close.sessions")

      override fun getYesText(any: Any): String = DatabaseBundle.message("action.Session.Close.text")

      override fun getNoText(any: List<Any>): String = DatabaseBundle.message("action.keep.open.text")

      override fun canRemove(project: Project, any: Any): Boolean = CloseSessionAction.canClose(any as DatabaseSession)

      override fun remove(project: Project, any: Any) {
        CloseSessionAction.close(any as DatabaseSession)
      }
    },
    CLIENT {
      override fun isSuitableForNode(any: Any): Boolean = any is DatabaseSessionClientWithFile

      override fun unwrapNode(any: Any): Any = any as DatabaseSessionClientWithFile

      // parent comes from the SESSION group, so a client is pruned when its own session is also
      // selected.
      override fun checkIsParent(child: Any, parent: Any): Boolean = parent == (child as DatabaseSessionClientWithFile).session as DatabaseSession

      override fun getTitle(any: List<Any>): String = DatabaseBundle.message("dialog.title.detach.from.session")

      override fun getText(any: List<Any>): String {
        val session = any.singleSession()
        // Example: two clients of one session pass (2, that session's title, 1); clients spread
        // over two sessions pass (2, "", 0).
        return DatabaseBundle.message("action.detach.clients.from.choice.sessions.session.text", any.size, session?.title ?: "", if (session == null) 0 else 1)
      }

      override fun getText(any: Any): String {
        val it = any as DatabaseSessionClientWithFile
        return DatabaseBundle.message("action.detach.from.session.text", it.title, it.session.title)
      }

      override fun getYesText(any: List<Any>): String = Messages.getYesButton()

      override fun getNoText(any: List<Any>): String = Messages.getNoButton()

      override fun canRemove(project: Project, any: Any): Boolean = DetachClientAction.canDetach(any as DatabaseSessionClientWithFile)

      override fun remove(project: Project, any: Any) {
        val client = any as DatabaseSessionClientWithFile
        DetachClientAction.detach(client)
      }

      // singleOrNull yields null both for an empty list and when the clients belong to more than
      // one distinct session.
      private fun List<Any>.singleSession() = asSequence()
        .map { (it as DatabaseSessionClientWithFile).session }
        .distinct()
        .singleOrNull()
    };

    abstract fun isSuitableForNode(any: Any): Boolean

    abstract fun unwrapNode(any: Any): Any

    abstract fun checkIsParent(child: Any, parent: Any): Boolean

    /**
     * The single-element overloads default to the list versions called with a one-item list;
     * constants override them where the wording names the element.
     */
    @NlsContexts.DialogTitle
    open fun getTitle(any: Any): String = getTitle(listOf(any))
    @ActionText
    open fun getText(any: Any): String = getText(listOf(any))
    @ActionText
    open fun getYesText(any: Any): String = getYesText(listOf(any))
    @ActionText
    open fun getNoText(any: Any): String = getNoText(listOf(any))

    @NlsContexts.DialogTitle
    abstract fun getTitle(any: List<Any>): String
    @ActionText
    abstract fun getText(any: List<Any>): String
    @ActionText
    abstract fun getYesText(any: List<Any>): String
    @ActionText
    abstract fun getNoText(any: List<Any>): String

    abstract fun canRemove(project: Project, any: Any): Boolean

    abstract fun remove(project: Project, any: Any)

    companion object {
      // Returns null for a node that no constant accepts, which marks it unsupported.
      fun forNode(any: Any): RemoveHelper? = values().find { it.isSuitableForNode(any) }
    }
  }
}
