/*
 * Backs a settings page that edits a table of named groups, each holding a list of filter
 * patterns. The table's ListTableModel always holds copies of stored or default rules. Adding,
 * removing, restoring defaults and cell edits set the modified flag. apply writes copies back to
 * JavaRuleManager, recompiles its cache, clears the flag and publishes a settings-changed message.
 * reset reloads copies from the manager and also runs at construction.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.intellij.profiler.api.CallTreeFilterListener
import com.intellij.ui.AnActionButton
import com.intellij.ui.AnActionButtonUpdater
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

@Suppress("MemberVisibilityCanBePrivate")
class CallTreeFilterPatternComponent : NonOpaquePanel(), Configurable, Configurable.NoScroll {
  private val myTable = JBTable()
  private val myPanel: JPanel = ToolbarDecorator.createDecorator(myTable)
    .disableUpAction()
    .disableDownAction()
    .setAddAction { addGroup() }
    .setRemoveAction {
      val selectedRows = myTable.selectedRows
      // remove from the bottom up so the remaining indices stay valid
      for (row in selectedRows.sortedDescending()) {
        removeGroup(row)
      }
      // After a single row is removed, reselect the same index, clamped to the new last row; e.g.
      // removing row 4 of 5 leaves 4 rows and selects row 3.
      if (selectedRows.size == 1) {
        val selectRow = minOf(selectedRows[0], myTable.rowCount - 1)
        myTable.selectionModel.setSelectionInterval(selectRow, selectRow)
      }
    }
    .setRemoveActionUpdater(AnActionButtonUpdater { myTable.rowCount != 0 })
    .addExtraAction(object : AnActionButton("Restore Default", AllIcons.General.Reset) {
      override fun actionPerformed(e: AnActionEvent) {
        val model = model<JavaRule>()
        // Each default is copied, with its own pattern list, so later table edits cannot change
        // the defaults.
        model.items = JavaRuleManager.DEF.map { it.copy() }
        this@CallTreeFilterPatternComponent.modified = true
      }
    }).createPanel()

  /**
   * Every edit path sets this; apply and reset clear it, and isModified reports it.
   */
  var modified = false

  private fun addGroup(group: JavaRule = JavaRule("New Group")): JavaRule {
    model<JavaRule>().addRow(group)
    modified = true
    return group
  }

  private fun removeGroup(index: Int) {
    model<JavaRule>().removeRow(index)
    modified = true
  }

  override fun isModified() = modified

  override fun getDisplayName(): String = "Filters"

  override fun createComponent(): JComponent = this

  override fun apply() {
    with(JavaRuleManager.instance) {
      rules.clear()
      // Copies again, so later table edits do not touch the saved rules before the next apply.
      rules += model<JavaRule>().items.map { it.copy() }

      // The rules and cache are updated and the flag cleared before the change message is
      // published.
      cache.recompile()
      this@CallTreeFilterPatternComponent.modified = false

      (ApplicationManager.getApplication().messageBus.syncPublisher(CallTreeFilterListener.TOPIC)).settingsChanged()
    }
  }

  override fun reset() {
    model<JavaRule>().items = JavaRuleManager.instance.rules.map { it.copy() }
    modified = false
  }

  /**
   * Unchecked cast: the model set in init holds JavaRule rows, so T must be JavaRule.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> model() = myTable.model as ListTableModel<T>

  init {
    add(myPanel)

    myTable.model = ListTableModel(
      object : ColumnInfo<JavaRule, String>("Group") {
        override fun valueOf(it: JavaRule) = it.groupName
        override fun isCellEditable(it: JavaRule?) = true
        override fun setValue(it: JavaRule, value: String) {
          // Only an actual rename marks the page modified.
          if (value != it.groupName) {
            it.groupName = value
            modified = true
          }
        }
      },
      object : ColumnInfo<JavaRule, String>("Filters") {
        // Patterns are shown one per line with trailing commas.
        override fun valueOf(it: JavaRule) = it.rules.joinToString(",\n")
        override fun isCellEditable(it: JavaRule?) = true
        override fun setValue(it: JavaRule, value: String) {
          it.rules.clear()
          // Parsing splits on commas and trims, so "a.*,\n b.*" becomes [a.*, b.*]; an empty cell
          // gives one empty pattern, and any commit marks the page modified.
          it.rules += value.split(",").map(String::trim)
          modified = true
        }
      }
    )

    // The patterns column uses an expandable field so that multi-line lists can be edited.
    val editor = ExpandableTextField()
    InsertPathAction.addTo(editor, null, false)
    myTable.columnModel[0].maxWidth = 150
    myTable.columnModel[0].preferredWidth = 150
    myTable.columnModel[1].cellEditor = DefaultCellEditor(editor)

    // Fills the table from the stored rules and clears the flag.
    reset()
  }
}
