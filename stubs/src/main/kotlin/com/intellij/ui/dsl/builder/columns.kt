// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import javax.swing.JTextField

/** The field's width, in text columns. */
fun <T : JTextField> Cell<T>.columns(columns: Int): Cell<T> {
  component.columns = columns
  return this
}

/** The browse field's width, in text columns. */
@JvmName("columnsOfBrowseField")
fun <T : com.intellij.openapi.ui.TextFieldWithBrowseButton> Cell<T>.columns(columns: Int): Cell<T> {
  component.textField.columns = columns
  return this
}
