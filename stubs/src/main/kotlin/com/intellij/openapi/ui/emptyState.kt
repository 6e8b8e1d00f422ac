// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui

import com.intellij.ui.table.JBTable

/** The text an empty table shows. */
fun JBTable.setEmptyState(text: String) {
  emptyText.setText(text)
}
