// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import javax.swing.ComboBoxModel
import kotlin.reflect.KMutableProperty0

open class Row : Cell(), RowBuilder {
  /** Whether the components that follow share one cell (the stand-in lays them out the same either way). */
  var isCellMode: Boolean = false
    private set

  /** A large gap after the row (the stand-in lays rows out without gaps). */
  fun largeGapAfter() {
  }

  fun setCellMode(value: Boolean, isVerticalFlow: Boolean, fullWidth: Boolean) {
    isCellMode = value
  }

  fun <T> comboBox(model: ComboBoxModel<T>, getter: () -> T?, setter: (T?) -> Unit) {
  }

  /** A text field showing the property's value. */
  fun textField(prop: KMutableProperty0<String>): javax.swing.JTextField = javax.swing.JTextField(prop.get())

  fun cell(init: InnerCell.() -> Unit) {
    InnerCell().init()
  }

  /** A cell holding its components side by side, or one under another (the stand-in lays them out the same). */
  fun cell(isVerticalFlow: Boolean = false, isFullWidth: Boolean = false, init: InnerCell.() -> Unit) {
    InnerCell(this).init()
  }

  /** A path field with a browse button choosing by the descriptor. */
  fun textFieldWithBrowseButton(browseDialogTitle: String? = null, project: com.intellij.openapi.project.Project? = null,
                                fileChooserDescriptor: com.intellij.openapi.fileChooser.FileChooserDescriptor): CellBuilder<com.intellij.openapi.ui.TextFieldWithBrowseButton> {
    val field = com.intellij.openapi.ui.TextFieldWithBrowseButton()
    PanelContext.place(field, {}, {}, { false })
    return CellBuilder(field)
  }

  /** A check box that is bound to nothing. */
  fun checkBox(text: String): CellBuilder<javax.swing.JCheckBox> {
    val box = javax.swing.JCheckBox(text)
    PanelContext.place(box, {}, {}, { false })
    return CellBuilder(box)
  }

  /** A text field for a whole number, showing the property's value; the panel's apply writes back a number in the range. */
  fun intTextField(prop: KMutableProperty0<Int>, columns: Int? = null, range: IntRange? = null): CellBuilder<javax.swing.JTextField> {
    val field = javax.swing.JTextField(prop.get().toString()).apply { if (columns != null) this.columns = columns }
    PanelContext.place(field, { field.text.trim().toIntOrNull()?.takeIf { range == null || it in range }?.let { prop.set(it) } },
                       { field.text = prop.get().toString() }, { field.text.trim() != prop.get().toString() })
    return CellBuilder(field)
  }

  /** A text field showing what the getter gives; the panel's apply hands its text to the setter. */
  fun textField(getter: () -> String, setter: (String) -> Unit, columns: Int? = null): CellBuilder<javax.swing.JTextField> {
    val field = javax.swing.JTextField(getter()).apply { if (columns != null) this.columns = columns }
    PanelContext.place(field, { setter(field.text) }, { field.text = getter() }, { field.text != getter() })
    return CellBuilder(field)
  }

  /** A check box showing the property's value; the panel's apply writes it back. */
  fun checkBox(text: String, prop: KMutableProperty0<Boolean>): CellBuilder<javax.swing.JCheckBox> {
    val box = javax.swing.JCheckBox(text, prop.get())
    PanelContext.place(box, { prop.set(box.isSelected) }, { box.isSelected = prop.get() }, { box.isSelected != prop.get() })
    return CellBuilder(box)
  }

  /** A check box for a property given by any reference of a Boolean value, with a comment under it. */
  fun checkBox(text: String, prop: KMutableProperty0<*>, comment: String? = null): CellBuilder<com.intellij.ui.components.JBCheckBox> {
    @Suppress("UNCHECKED_CAST") val booleanProp = prop as KMutableProperty0<Boolean>
    val box = com.intellij.ui.components.JBCheckBox(text, booleanProp.get())
    PanelContext.place(box, { booleanProp.set(box.isSelected) }, { box.isSelected = booleanProp.get() }, { box.isSelected != booleanProp.get() })
    return CellBuilder(box).apply { if (comment != null) comment(comment) }
  }

  fun label(text: String, style: com.intellij.util.ui.UIUtil.ComponentStyle? = null, fontColor: com.intellij.util.ui.UIUtil.FontColor? = null) {
  }

  fun browserLink(text: String, url: String) {
  }

  /** Places the component in the row. */
  operator fun <T : javax.swing.JComponent> T.invoke(): CellBuilder<T> {
    PanelContext.place(this, {}, {}, { false })
    return CellBuilder(this)
  }

  val growX: CCFlags get() = CCFlags.growX

  /** Places the component in the row, taking its cell as the constraints say, with a comment under it. */
  operator fun <T : javax.swing.JComponent> T.invoke(vararg constraints: CCFlags, comment: String? = null): CellBuilder<T> {
    PanelContext.place(this, {}, {}, { false })
    return CellBuilder(this).apply { if (comment != null) comment(comment) }
  }

  /** A path field with a browse button showing the property's value; the panel's apply writes it back. */
  fun textFieldWithBrowseButton(prop: KMutableProperty0<String>, browseDialogTitle: String? = null): CellBuilder<com.intellij.openapi.ui.TextFieldWithBrowseButton> {
    val field = com.intellij.openapi.ui.TextFieldWithBrowseButton()
    field.text = prop.get()
    PanelContext.place(field, { prop.set(field.text) }, { field.text = prop.get() }, { field.text != prop.get() })
    return CellBuilder(field)
  }

  /** A button that runs the action when pressed. */
  fun button(text: String, actionListener: (java.awt.event.ActionEvent) -> Unit): CellBuilder<javax.swing.JButton> {
    val button = javax.swing.JButton(text)
    button.addActionListener { actionListener(it) }
    PanelContext.place(button, {}, {}, { false })
    return CellBuilder(button)
  }
}
