// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import javax.swing.JTextField
import kotlin.reflect.KMutableProperty0

/** A cell of a row that holds components side by side. */
class InnerCell(val row: Row? = null) : Cell() {

  /** A text field showing the property's value; the panel's apply writes it back. */
  fun textField(prop: KMutableProperty0<String>): CellBuilder<JTextField> {
    val field = JTextField(prop.get())
    PanelContext.place(field, { prop.set(field.text) }, { field.text = prop.get() }, { field.text != prop.get() })
    return CellBuilder(field)
  }

  /** Places the component in the cell, taking its space as the constraints say. */
  operator fun <T : javax.swing.JComponent> T.invoke(vararg constraints: CCFlags): CellBuilder<T> {
    PanelContext.place(this, {}, {}, { false })
    return CellBuilder(this)
  }

  /** A button that shows the actions in a menu. */
  fun gearButton(vararg actions: com.intellij.openapi.actionSystem.AnAction) {
    val button = javax.swing.JButton()
    button.putClientProperty("actions", actions.toList())
    PanelContext.place(button, {}, {}, { false })
  }

  /** A combo box of the model whose choice the panel's apply writes to the property. */
  fun <T> comboBox(model: javax.swing.ComboBoxModel<T>, prop: KMutableProperty0<T>,
                   renderer: javax.swing.ListCellRenderer<T?>? = null): CellBuilder<com.intellij.openapi.ui.ComboBox<T>> {
    val box = com.intellij.openapi.ui.ComboBox(model)
    if (renderer != null) box.renderer = renderer
    @Suppress("UNCHECKED_CAST")
    PanelContext.place(box, { (if (box.isEditable) box.editor.item else box.selectedItem)?.let { prop.set(it as T) } }, { box.selectedItem = prop.get() },
                       { box.selectedItem != prop.get() })
    return CellBuilder(box)
  }

  /** A comment under the cell's components. */
  fun comment(text: String, maxLineLength: Int = -1): CellBuilder<javax.swing.JLabel> = component(javax.swing.JLabel(text))
}
