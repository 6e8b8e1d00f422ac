/*
 * Shows command-line arguments for code generation as an editable two-column table of name and
 * value. Each CliArgumentViewModel is one row, and both columns read and write its fields in
 * place. The name column edits through an EditorTextField made by the injected factory, and the
 * value column uses the table's default editor. When the table is empty, its placeholder text has
 * a link that adds a blank row through the same path as addParameter.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.addItem
import com.intellij.swagger.codegen.CliArgumentViewModel
import com.intellij.ui.EditorTextField
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.table.TableView
import com.intellij.util.ui.AbstractTableCellEditor
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class CliParametersTableView(
  private val nameEditorCreator: () -> EditorTextField
) : TableView<CliArgumentViewModel>() {

  /**
   * Holds the rows; setParameters replaces its items and addParameter appends to it.
   */
  private val myListModel: ListTableModel<CliArgumentViewModel>

  init {
    myListModel = ListTableModel(
        createParameterNameColumn(),
        createParameterValueColumn()
    )
    // Connects the model to the table so the two columns above get their headers and editors.
    setModelAndUpdateColumns(myListModel)

    emptyText.setText(SwaggerBundle.message("run.configuration.codegen.parameters.empty.text"))
      .appendSecondaryText(SwaggerBundle.message("run.configuration.codegen.parameters.add.link.text"),
                           SimpleTextAttributes.LINK_ATTRIBUTES, ActionListener { addParameter() })
  }

  /**
   * Adds a new, empty CliArgumentViewModel, which shows as a row with both cells blank.
   */
  internal fun addParameter() = addItem(myListModel, CliArgumentViewModel())

  /**
   * The table shows these objects directly, so later cell edits change them in place through
   * setValue.
   */
  fun setParameters(urls: List<CliArgumentViewModel>) {
    myListModel.items = urls
  }

  private fun createParameterNameColumn(): ColumnInfo<CliArgumentViewModel, String> =
    object : ColumnInfo<CliArgumentViewModel, String>(SwaggerBundle.message("run.configuration.codegen.parameter.name.title")) {
      // A null name shows as an empty cell, so the editor always gets a non-null value to call
      // toString on.
      override fun valueOf(item: CliArgumentViewModel): String = item.name ?: ""
      override fun setValue(item: CliArgumentViewModel, name: String) {
        item.name = name
      }

      override fun isCellEditable(item: CliArgumentViewModel?) = true

      override fun getEditor(item: CliArgumentViewModel?): TableCellEditor? {
        return object : AbstractTableCellEditor() {
          /**
           * The factory runs once for each getEditor call, so each edit session gets its own text
           * field.
           */
          private val myEditor = nameEditorCreator()

          override fun getTableCellEditorComponent(table: JTable, value: Any, isSelected: Boolean, row: Int, column: Int): Component {
            myEditor.text = value.toString()
            return myEditor
          }

          /**
           * The table passes this text to setValue above, which stores it as the argument's name.
           */
          override fun getCellEditorValue(): Any = myEditor.text
        }
      }
    }

  private fun createParameterValueColumn(): ColumnInfo<CliArgumentViewModel, String> =
    object : ColumnInfo<CliArgumentViewModel, String>(SwaggerBundle.message("run.configuration.codegen.parameter.value.title")) {
      // As with the name, a null value shows as an empty cell.
      override fun valueOf(item: CliArgumentViewModel): String = item.value ?: ""
      override fun setValue(item: CliArgumentViewModel, value: String) {
        item.value = value
      }

      override fun isCellEditable(item: CliArgumentViewModel?) = true
    }
}
