/*
 * Edits the manager's call-tree filter groups in a two-column table with add, remove and
 * restore-defaults toolbar actions, serving as a settings page. The table works on copies of the
 * manager's rules: reset() loads copies and clears the modified flag, and each edit, add, remove
 * or restore sets it. apply() commits any open cell edit and replaces the manager's rules with
 * copies of the table rows. It then recompiles the manager's pattern cache and publishes a
 * settings-changed event on the application message bus.
 */
package com.intellij.profiler.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.api.CallTreeFilterListener
import com.intellij.profiler.profilerMessage
import com.intellij.ui.InsertPathAction
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.DefaultCellEditor

class CallTreeFilterPatternComponent(private val ruleManager: CallTreeFilterRuleManager) : NonOpaquePanel(), Configurable, Configurable.NoScroll {

  private val myTable = JBTable()
  private val myPanel: JPanel

  /**
   * Backs isModified(); table and toolbar changes set it, and only reset() and apply() clear it.
   */
  var modified = false

  init {
    // After a removal of exactly one row, the selection moves to the same index, clamped to the
    // new last row, so repeated removals keep working down the table.
    myPanel = ToolbarDecorator.createDecorator(myTable)
      .disableUpAction()
      .disableDownAction()
      .setAddAction { addGroup() }
      .setRemoveAction { _ ->
        // Remove from the highest index down so earlier removals don't shift the remaining indices
        myTable.selectedRows.apply { sortedDescending().forEach { removeGroup(it) } }.let { if (it.size == 1) myTable.run { it[0].coerceAtMost(rowCount - 1).let { selectionModel.setSelectionInterval(it, it) } } }
      }
      .setRemoveActionUpdater { myTable.rowCount != 0 }
      .addExtraAction(object : DumbAwareAction(profilerMessage("profiler.configurable.restore"), null, AllIcons.General.Reset) {
        override fun actionPerformed(e: AnActionEvent) {
          // Restoring defaults installs copies, so later cell edits cannot change the manager's
          // default rule objects.
          model<CallTreeFilterRule>().items = ruleManager.defaultRules.map(CallTreeFilterRule::copy)
          modified = true
        }
      })
      .createPanel()

    add(myPanel)
    myTable.setShowGrid(false)
    myTable.model = ListTableModel<CallTreeFilterRule>(
      object : ColumnInfo<CallTreeFilterRule, String>(profilerMessage("settings.profiler.group")) {
        override fun valueOf(item: CallTreeFilterRule) = item.groupName
        override fun isCellEditable(item: CallTreeFilterRule) = true
        override fun setValue(item: CallTreeFilterRule, value: String) {
          // Only a real change of the name marks the page modified.
          if (value != item.groupName) {
            item.groupName = value
            modified = true
          }
        }
      },
      object : ColumnInfo<CallTreeFilterRule, String>(profilerMessage("settings.profiler.filters")) {
        // Rules are shown one per line; setValue splits on commas and trims, so the newline added
        // here is dropped on the way back, e.g. "a,\n b" becomes [a, b].
        override fun valueOf(item: CallTreeFilterRule) = item.rules.joinToString(",\n")
        override fun isCellEditable(item: CallTreeFilterRule) = true
        override fun setValue(item: CallTreeFilterRule, value: String) {
          item.rules.clear()
          item.rules.addAll(value.split(",").map { it.trim() })
          modified = true
        }
      }
    )

    // Column 1 is edited in an expandable text field with a path-insert helper attached.
    val editor = ExpandableTextField()
    InsertPathAction.addTo(editor, null, false)

    myTable.columnModel[0].maxWidth = 150
    myTable.columnModel[0].preferredWidth = 150
    myTable.columnModel[1].cellEditor = DefaultCellEditor(editor)

    // Loads the manager's current rules so the table starts unmodified.
    reset()
  }

  private fun addGroup(group: CallTreeFilterRule = CallTreeFilterRule("New Group")) = group.also {
    model<CallTreeFilterRule>().addRow(it)
    modified = true
  }

  private fun removeGroup(group: Int) {
    model<CallTreeFilterRule>().removeRow(group)
    modified = true
  }

  override fun getDisplayName() = profilerMessage("profiler.configurable.calltree.name")

  override fun isModified() = modified

  override fun createComponent(): JComponent = this

  override fun apply() {
    // Commits a cell edit still in progress so the typed value reaches the model before it is
    // copied.
    if (myTable.isEditing) myTable.cellEditor.stopCellEditing()
    ruleManager.rules.clear()
    ruleManager.rules.addAll(model<CallTreeFilterRule>().items.map(CallTreeFilterRule::copy))
    ruleManager.cache.recompile()
    modified = false
    ApplicationManager.getApplication().messageBus.syncPublisher(CallTreeFilterListener.TOPIC).settingsChanged()
  }

  override fun reset() {
    // Copies keep the manager's rules untouched until apply().
    model<CallTreeFilterRule>().items = ruleManager.rules.map { it.copy() }
    modified = false
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T> model(): ListTableModel<T> = myTable.model as ListTableModel<T>
}

private operator fun javax.swing.table.TableColumnModel.get(index: Int): javax.swing.table.TableColumn = getColumn(index)
