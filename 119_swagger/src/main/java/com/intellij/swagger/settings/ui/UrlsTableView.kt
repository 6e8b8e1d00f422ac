/*
 * Provides a one-column editable table of URL entries whose empty state shows a clickable link
 * that adds a row. New rows start with the default text the caller passes in, and setUrls replaces
 * the whole list.
 */
package com.intellij.swagger.settings.ui

import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.addItem
import com.intellij.swagger.settings.UrlInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import javax.swing.DefaultCellEditor
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

class UrlsTableView(
  private val defaultItemValue: String,
  customEmptyText: String,
  customAddLinkText: String
) : TableView<UrlInfo>() {
  private val myListModel = ListTableModel<UrlInfo>(
    object : ColumnInfo<UrlInfo, String>(SwaggerBundle.message("settings.remote.specification.table.title")) {

      private val myRenderer = DefaultTableCellRenderer()

      override fun valueOf(parameter: UrlInfo): String? = parameter.urlString

      override fun setValue(parameter: UrlInfo, value: String) {
        parameter.urlString = StringUtil.trim(value)
      }

      override fun isCellEditable(parameter: UrlInfo): Boolean = true

      override fun getRenderer(parameter: UrlInfo): TableCellRenderer? = myRenderer

      // A new text-field editor is created on each call, while the renderer above is one shared
      // instance.
      override fun getEditor(parameter: UrlInfo): TableCellEditor? = DefaultCellEditor(ExtendableTextField())
    }
  )

  init {
    setModelAndUpdateColumns(myListModel)
    emptyText.text = customEmptyText
    // Clicking the empty-table link adds a default row without the usage report that the
    // configurable's add action sends.
    emptyText.appendSecondaryText(customAddLinkText, SimpleTextAttributes.LINK_ATTRIBUTES) {
      addUrl()
    }
  }

  fun addUrl() {
    addItem(myListModel, UrlInfo(defaultItemValue))
  }

  fun setUrls(urls: List<UrlInfo>) {
    myListModel.items = urls
  }
}
