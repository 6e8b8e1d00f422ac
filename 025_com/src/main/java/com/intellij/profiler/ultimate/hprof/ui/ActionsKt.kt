/*
 * Gives a heap-snapshot tree two actions, "open in new tab" bound to Enter and go-to-declaration,
 * and shows both in a right-click popup. getMuiInstanceOrNull unwraps a selected node value into
 * an instance for both actions. Go-to-declaration resolves instances and fields to PSI classes and
 * fields in the project.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.ActionManager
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

fun Tree.installActions(view: MemoryViewTopLevelComponent, snapshot: MuiSnapshot<*, *>, getValue: (TreePath?) -> Any?): DefaultActionGroup {
  val group = DefaultActionGroup()
  val getSelectedValue = ActionsInstallActionsInlinedApplyLambda1(this, getValue, view, snapshot)

  group.add(object : DumbAwareAction(profilerMessage("hprof.action.open.new.tab")) {
    init {
      registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)),
                                this@installActions, view)
    }

    override fun actionPerformed(e: AnActionEvent) {
      // The `!!` depends on update having disabled the action whenever no value is selected.
      val instance = getSelectedValue.invoke()!!
      view.addTab(ObjectViewPanel(view.project, view,
                                  tabNameFor(instance), listOf(instance), snapshot))
    }

    @NlsSafe
    private fun tabNameFor(instance: MuiInstance) =
      instance.type.shortName + " " + String.format("0x%x", instance.id)

    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = getSelectedValue.invoke() != null
    }
  })

  group.add(object : GoToDeclaration() {

    init {
      registerCustomShortcutSet(this@installActions, view)
    }

    override fun createNavigatables(project: Project): Array<NavigatablePsiElement> {

      // This is the value of the selected node's parent, unwrapped to an instance or null. It is
      // needed for reverse-view field lookup and for the declaring type of a field.
      val parent = getMuiInstanceOrNull(getValue(this@installActions.selectionPath?.parentPath))
      val value = getValue(this@installActions.selectionPath)

      return when (value) {
        is MuiStub -> emptyArray()
        is MuiInstance -> {
          if (value.id < 0)
            return emptyArray()

          // An instance whose type is the CLASS type represents a class object, so its own id is
          // looked up as a type id to navigate to the class it describes.
          val type = if (value.type.id == snapshot.getIdOfType(MuiTypes.CLASS)) snapshot.getTypeById(value.id)!! else value.type
          val cls = ClassUtil.findPsiClass(PsiManager.getInstance(project), type.name!!) ?: return emptyArray()
          // In reverse view, a record below a parent instance navigates to the field that
          // getValueField returns for that parent. It falls back to the class when no field or
          // matching PSI field is found.
          if (this@installActions.getClientProperty(TreeActionProperties.REVERSE_VIEW) == true && parent != null && value is MuiRecord) {
            val field = value.getValueField(parent) ?: return arrayOf(cls)
            arrayOf(cls.findFieldByName(field.name, true) ?: return arrayOf(cls))
          }
          else
            arrayOf<NavigatablePsiElement>(cls)
        }
        is MuiField -> {
          // A field node expects an instance parent here. The same class-object rule picks the
          // type whose field is searched, including inherited fields.
          val p = parent!!
          val type = if (p.type.id == snapshot.getIdOfType(MuiTypes.CLASS)) snapshot.getTypeById(p.id)!! else p.type
          val cls = ClassUtil.findPsiClass(PsiManager.getInstance(project), type.name!!)
          cls?.findFieldByName(value.name, true)?.let { arrayOf(it) } ?: emptyArray()
        }
        else -> emptyArray()
      }
    }
  })

  // Each popup trigger builds a new menu from the same group, under the place name
  // "ProfilerPopup".
  addMouseListener(object : PopupHandler() {
    override fun invokePopup(comp: Component, x: Int, y: Int) {
      val menu = ActionManager.getInstance().createActionPopupMenu("ProfilerPopup", group)
      menu.component.show(comp, x, y)
    }
  })
  return group
}


/**
 * Stubs, negative ids and unknown values give null, and a field gives its value only when that
 * value is an instance.
 */
fun getMuiInstanceOrNull(value: Any?): MuiInstance? = when (value) {
  is MuiStub -> null
  is MuiInstance -> value.takeIf { it.id >= 0 }
  is MuiField -> (value.value as? MuiInstance)?.takeIf { it.id >= 0 }
  else -> null
}
