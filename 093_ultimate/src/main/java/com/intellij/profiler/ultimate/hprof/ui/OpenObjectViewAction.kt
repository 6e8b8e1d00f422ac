/*
 * Action on the class histogram that opens an object view for the selected type. Its constructor
 * binds Enter and a left double click to the panel's table, with the panel's top-level component
 * as the Disposable that owns the binding. It is enabled only while a row is selected.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.MouseShortcut
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ListTableModel
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.KeyStroke

class OpenObjectViewAction<T : MuiType>(private val panel: ClassHistogramPanel<T, *>, text: String) : DumbAwareAction(text) {
  /**
   * The top-level component must implement Disposable, or this cast throws when the action is
   * created.
   */
  init {
    // Enter key or double click opens the selected type
    registerCustomShortcutSet(
      CustomShortcutSet(
        KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), null),
        MouseShortcut(MouseEvent.BUTTON1, 0, 2)
      ),
      panel.table,
      panel.topLevelComponent as Disposable
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val selectedRow = panel.table.selectedRow
    if (selectedRow >= 0) {
      val model = panel.table.model as ListTableModel<*>
      // The view row is converted to a model index because the table may be sorted; for example,
      // view row 0 after sorting by count may be model row 42.
      @Suppress("UNCHECKED_CAST")
      val type = model.getItem(panel.table.convertRowIndexToModel(selectedRow)) as T
      panel.openObjectView(type)
    }
  }

  override fun update(e: AnActionEvent) {
    // Reads Swing selection state, which is why updates run on the EDT, as declared below.
    e.presentation.isEnabled = panel.table.selectedRow >= 0
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
