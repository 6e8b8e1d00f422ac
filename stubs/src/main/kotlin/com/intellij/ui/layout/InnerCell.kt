// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import javax.swing.JTextField
import kotlin.reflect.KMutableProperty0

/** A cell of a row that holds components side by side. */
class InnerCell(val row: Row? = null) : Cell() {

  /** A text field showing the property's value. */
  fun textField(prop: KMutableProperty0<String>): CellBuilder<JTextField> = CellBuilder(JTextField(prop.get()))
}
