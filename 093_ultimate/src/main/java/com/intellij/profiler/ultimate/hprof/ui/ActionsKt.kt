/*
 * Attaches a context menu to a heap-snapshot tree with two actions. One action opens the selected
 * object in a new tab and is bound to Enter; the other navigates to the source declaration of the
 * selected class or field. The caller's getValue maps a tree path to its node value.
 * getMuiInstanceOrNull turns that value into an object, rejecting stubs and objects with negative
 * ids.
 */
@file:JvmName("ActionsKt")

package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiField
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.util.ClassUtil
import com.intellij.ui.PopupHandler
import com.intellij.ui.treeStructure.Tree
import java.awt.Component
import java.awt.event.KeyEvent
import javax.swing.KeyStroke
import javax.swing.tree.TreePath

/**
 * Returns the group that the popup shows. The popup menu is built from the group each time it
 * opens, so actions the caller adds later also appear in it.
 */
fun Tree.installActions(
  view: MemoryViewTopLevelComponent,
  snapshot: MuiSnapshot<*, *>,
  getValue: (TreePath?) -> Any?,
): DefaultActionGroup {
  val group = DefaultActionGroup()
  group.add(object : DumbAwareAction(profilerMessage("hprof.action.open.new.tab")) {
    init {
      // Binds Enter on this tree, and view serves as the disposable that owns the shortcut.
      registerCustomShortcutSet(
        CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)),
        this@installActions,
        view
      )
    }

    override fun actionPerformed(e: AnActionEvent) {
      // The non-null assertion relies on update having disabled the action when the selection does
      // not resolve to an object.
      val instance = getSelectedValue(getValue, this@installActions)!!
      view.addTab(ObjectViewPanel(view.project, view, instance.tabNameFor(), listOf(instance), snapshot))
    }

    @NlsSafe
    private fun MuiInstance.tabNameFor(): String {
      // The id is formatted in hex, so an object with id 255 gets a tab named by its short type
      // name followed by 0xff.
      return "${type.getShortName()} ${String.format("0x%x", id)}"
    }

    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = getSelectedValue(getValue, this@installActions) != null
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }
  })
  group.add(object : GoToDeclaration() {
    init {
      registerCustomShortcutSet(this@installActions, view)
    }

    override fun createNavigatables(project: Project): Array<NavigatablePsiElement> {
      val parent = getMuiInstanceOrNull(getValue(this@installActions.selectionPath?.parentPath))
      val value = getValue(this@installActions.selectionPath)
      if (value is MuiStub) return emptyArray()
      if (value is MuiInstance) {
        // Fake objects have negative ids and no declaration to go to.
        if (value.id < 0) {
          return emptyArray()
        }
        // When the object is itself a class object, its id is looked up as a type, so navigation
        // goes to the class it describes.
        val type = (if (value.type.id == snapshot.getIdOfType(MuiTypes.CLASS))
          snapshot.getTypeById(value.id)
        else
          value.type)!!

        val psiClass = ClassUtil.findPsiClass(PsiManager.getInstance(project), type.name!!) ?: return emptyArray()

        // In reverse view, a record with a parent leads to the field that getValueField(parent)
        // returns. It falls back to the class when no such field or matching declaration exists.
        return if (this@installActions.getClientProperty(TreeActionProperties.REVERSE_VIEW) == true && parent != null && value is MuiRecord) {
          val valueField = value.getValueField(parent) ?: return arrayOf<NavigatablePsiElement>(psiClass)
          val fieldObj = psiClass.findFieldByName(valueField.name, true) ?: return arrayOf<NavigatablePsiElement>(psiClass)
          arrayOf(fieldObj)
        }
        else {
          arrayOf<NavigatablePsiElement>(psiClass)
        }
      }
      if (value is MuiField) {
        // A field node is assumed to have an object as its parent; the same class-object lookup as
        // above applies.
        val parentType = (if (parent!!.type.id == snapshot.getIdOfType(MuiTypes.CLASS))
          snapshot.getTypeById(parent.id)
        else
          parent.type)!!

        val psiClass = ClassUtil.findPsiClass(PsiManager.getInstance(project), parentType.name!!) ?: return emptyArray()

        // Passing true lets the search include superclasses.
        val field = psiClass.findFieldByName(value.name, true)
        if (field != null) {
          return arrayOf(field)
        }
      }

      return emptyArray()
    }
  })
  // Each popup trigger builds a fresh menu from the same group.
  addMouseListener(object : PopupHandler() {
    override fun invokePopup(comp: Component, x: Int, y: Int) {
      ActionManager
        .getInstance()
        .createActionPopupMenu("ProfilerPopup", group)
        .component
        .show(comp, x, y)
    }
  })
  return group
}

private fun getSelectedValue(getValue: (TreePath?) -> Any?, tree: Tree): MuiInstance? {
  return getMuiInstanceOrNull(getValue(tree.selectionPath))
}

/**
 * A field resolves to the object it references. Primitive or non-object values, stubs and
 * negative-id objects all give null.
 */
fun getMuiInstanceOrNull(value: Any?): MuiInstance? =
  when (value) {
    is MuiStub -> null
    is MuiInstance -> {
      // Step next available only for real objects.
      if (value.id < 0) {
        null
      }
      else value
    }
    is MuiField -> (value.value as? MuiInstance)?.takeIf { it.id >= 0 }
    else -> null
  }
