package com.intellij.profiler.ui

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.components.JBLabel
import org.jetbrains.annotations.Nls
import java.awt.FlowLayout
import javax.swing.JList
import javax.swing.JPanel

/**
 * A labeled choice among [items]: it starts on the item that [keyGetter] gives, draws each item with [renderer] and
 * hands the chosen one to [keySetter].
 */
class LabeledComboBox<T>(
  items: List<T>,
  @Nls label: String,
  renderer: SimpleColoredComponent.(T) -> Unit,
  keyGetter: () -> T,
  keySetter: (T) -> Unit,
) : JPanel(FlowLayout(FlowLayout.RIGHT)) {
  init {
    val comboBox = ComboBox(CollectionComboBoxModel(items, keyGetter()))
    comboBox.renderer = object : ColoredListCellRenderer<T>() {
      override fun customizeCellRenderer(list: JList<out T>, value: T?, index: Int, selected: Boolean, hasFocus: Boolean) {
        if (value != null) renderer(value)
      }
    }
    comboBox.addActionListener { comboBox.item?.let(keySetter) }
    add(JBLabel(label))
    add(comboBox)
  }
}
