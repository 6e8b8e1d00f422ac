/*
 * Shows call tree filter groups in a two-column Swing table whose ListTableModel holds copies of
 * JavaRuleManager's rules. Edits to a cell, adding or removing a group, and restoring the defaults
 * only change those copies and set the modified flag. apply writes fresh copies back into the
 * manager, recompiles its cache and notifies CallTreeFilterListener subscribers. reset reloads
 * copies from the manager and clears the flag.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.intellij.profiler.api.CallTreeFilterListener
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.AnActionButton
import com.intellij.ui.InsertPathAction
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import javax.swing.DefaultCellEditor
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.math.min

/**
 * Settings page with a table of call tree filter groups, each holding a group name and its comma-separated rules.
 */
class CallTreeFilterPatternComponent : NonOpaquePanel(), Configurable, Configurable.NoScroll {
  private val myTable = JBTable()
  private val myPanel: JPanel
  /**
   * Cleared by apply and reset, and returned by isModified.
   */
  var modified = false

  init {
    myPanel = ToolbarDecorator.createDecorator(myTable)
      .disableUpAction()
      .disableDownAction()
      .setAddAction { addGroup() }
      .setRemoveAction {
        val rows: IntArray = myTable.getSelectedRows()
        // remove from the bottom so that the remaining selected indices stay valid
        rows.sortedDescending().forEach(::removeGroup)

        // After a single removal, the row now at the same index is selected, or the new last row.
        // Example: removing index 4 of five rows leaves rowCount 4, so min(4, 3) selects row 3.
        if (rows.size == 1) {
          val selectRow = min(rows[0], myTable.rowCount - 1)
          myTable.selectionModel.setSelectionInterval(selectRow, selectRow)
        }
      }
      .setRemoveActionUpdater({ myTable.rowCount != 0 })
      .addExtraAction(object : AnActionButton(profilerMessage("profiler.configurable.restore"), AllIcons.General.Reset) {
        override fun actionPerformed(e: AnActionEvent) {
          // The defaults are copied so that later table edits cannot change JavaRuleManager.DEF.
          // The manager itself is untouched until apply.
          model<JavaRule>().setItems(JavaRuleManager.DEF.map(JavaRule::copy))
          modified = true
        }
      }).createPanel()
    add(myPanel)

    myTable.setShowGrid(false)
    myTable.model = ListTableModel(object : ColumnInfo<JavaRule, String>(profilerMessage("settings.profiler.group")) {
      override fun valueOf(item: JavaRule) = item.groupName

      override fun isCellEditable(item: JavaRule?) = true

      override fun setValue(item: JavaRule, value: String) {
        // A group name marks the page modified only when the text actually changes.
        if (value != item.groupName) {
          item.groupName = value
          modified = true
        }
      }
    }, object : ColumnInfo<JavaRule, String>(profilerMessage("settings.profiler.filters")) {
      // Rules are shown one per line, and setValue splits them on commas and trims each part,
      // which also drops the newlines. Example: "a,\n b" becomes ["a", "b"]. An empty cell yields
      // one empty rule.
      override fun valueOf(item: JavaRule) = item.rules.joinToString(separator = ",\n")

      override fun isCellEditable(item: JavaRule?) = true

      override fun setValue(item: JavaRule, value: String) {
        item.rules.clear()
        item.rules.addAll(value.split(",").map(String::trim))
        // Unlike the name column, saving this column always sets the flag, even if the text is
        // unchanged.
        modified = true
      }
    })
    val editor = ExpandableTextField()
    InsertPathAction.addTo(editor, null, false)
    myTable.columnModel.getColumn(0).maxWidth = 150
    myTable.columnModel.getColumn(0).preferredWidth = 150
    // Column 0 is held at 150 px. Column 1 is edited in an expandable text field that also offers
    // path insertion.
    myTable.columnModel.getColumn(1).cellEditor = DefaultCellEditor(editor)

    // This call must come after the model is assigned, because model() casts myTable.model to
    // ListTableModel.
    reset()
  }

  private fun addGroup(group: JavaRule = JavaRule("New Group")) = group.also {
    model<JavaRule>().addRow(it)
    modified = true
  }

  private fun removeGroup(index: Int) {
    model<JavaRule>().removeRow(index)
    modified = true
  }

  override fun isModified() = modified

  override fun getDisplayName() = profilerMessage("profiler.configurable.calltree.name")

  override fun createComponent(): JComponent = this

  override fun apply() {
    with(JavaRuleManager.getInstance()) {
      rules.clear()
      // The rows are copied again so that later table edits do not reach the manager's list before
      // the next apply.
      rules.addAll(model<JavaRule>().items.map(JavaRule::copy))

      // The cache is recompiled only after the rules are replaced, and listeners are notified last
      // so they see the new rules.
      cache.recompile()
      modified = false
      ApplicationManager.getApplication().messageBus.syncPublisher(CallTreeFilterListener.TOPIC).settingsChanged()
    }
  }

  override fun reset() {
    with(model<JavaRule>()) {
      items = JavaRuleManager.getInstance().rules.map(JavaRule::copy)
      modified = false
    }
  }

  /**
   * The cast holds because init installs a ListTableModel before add, remove, restore, apply or
   * reset can run.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> model(): ListTableModel<T> = myTable.model as ListTableModel<T>
}
