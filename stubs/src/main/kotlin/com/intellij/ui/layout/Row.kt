// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import javax.swing.ComboBoxModel

open class Row : RowBuilder {
  fun label(text: String) {
  }

  fun <T> comboBox(model: ComboBoxModel<T>, getter: () -> T?, setter: (T?) -> Unit) {
  }
}
