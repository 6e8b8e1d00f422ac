/*
 * Converts a tree of Swing components into remote UI model controls, choosing a converter by the
 * component's runtime type and recursing into scroll panes and combo-box cell renderers. Every
 * listener and subscription is bound to the converter's single lifetime, so ending that lifetime
 * detaches the model from the Swing components. Labels and buttons are pushed from Swing to the
 * model, while combo-box selection, text-box text and button enablement and clicks are pushed from
 * the model back to Swing.
 */
package com.jetbrains.rdserver.ui

import com.intellij.ui.EditorTextField
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeCustomComboBox
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Component
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTree

class SwingToBeConverter(val lifetime: Lifetime) {
  fun convert(component: Component): BeControl = toBeModel(component)

  private fun toBeModel(component: Component): BeControl =
    when (component) {
      is JLabel -> convertLabel(component)
      is JScrollPane -> toBeModel(component.viewport.view)
      is JComboBox<*> -> (component as JComboBox<Any?>).toBeModel()
      is JTree -> BeJTree(component, lifetime).beControl
      is SimpleColoredComponent -> component.toBeModel()
      is JCheckBox -> component.toBeModel()
      is EditorTextField -> convertEditorTextField(component)
      is JPanel -> {
        BeJPanel(component, lifetime).beControl
      }
      else -> {
        // Any component type not matched above becomes a disabled-flag label with fixed text, so
        // conversion never fails.
        BeLabel(false).apply {
          text.set("Hello World")
        }
      }
    }

  private fun convertLabel(label: JLabel): BeLabel {
    return BeLabel(false).also { beLabel ->
      beLabel.text.set(label.text)
      // Any property change re-reads the label text, not only text changes.
      val listener = object : PropertyChangeListener {
        override fun propertyChange(p0: PropertyChangeEvent) {
          beLabel.text.set(label.text)
        }
      }
      label.addPropertyChangeListener(listener)
      // Detaches the listener when the lifetime ends, so the label stops updating the model.
      lifetime.add { label.removePropertyChangeListener(listener) }
    }
  }

  fun <T> JComboBox<T>.toBeModel(): BeCustomComboBox {
    val result = BeCustomComboBox()
    val model = this.model
    val count = model.size
    val items = ArrayList<BeCheckbox>()
    for (i in 0..<count) {
      val item = this.model.getElementAt(i)
      // Each item is drawn through the combo box's own renderer, unselected and unfocused, to
      // reuse its label text.
      val renderComponent = renderer.getListCellRendererComponent(JList<T>(), item, i, false, false)
      // If the rendered component does not convert to a label, the item's string form is used
      // instead.
      val checkboxLabel = (toBeModel(renderComponent) as? BeLabel) ?: "$item".toBeLabel()
      items.add(BeCheckbox(checkboxLabel))
    }

    result.values.set(items)
    result.selectedIndex.set(this.selectedIndex)
    // Only the model-to-Swing direction is wired; later selection changes in Swing are not sent
    // back.
    result.selectedIndex.advise(lifetime) {
      this@toBeModel.selectedIndex = it
    }

    return result
  }

  fun SimpleColoredComponent.toBeModel(): BeLabel {
    return BeLabel(false).apply {
      // The text is the component's toString() result, not its displayed fragments.
      text.set(this@toBeModel.toString())
    }
  }

  private fun convertEditorTextField(editorTextField: EditorTextField): BeTextBox {
    return BeTextBox().also { textBox ->
      textBox.text.set(editorTextField.text)
      textBox.text.advise(lifetime) {
        // An unset model value is written to the field as an empty string.
        editorTextField.text = textBox.text.valueOrDefault("")
      }
    }
  }

  fun convertButton(button: JButton): BeButton {
    val buttonBeControl = button.text.toBeLabel()
    return BeButton(buttonBeControl).also {
      // Subscribed before the initial set below, so that set is also pushed back to the button.
      it.enabled.advise(lifetime) { isEnabled ->
        button.isEnabled = isEnabled
      }
      it.enabled.set(button.isEnabled)

      val listener = object : PropertyChangeListener {
        override fun propertyChange(p0: PropertyChangeEvent) {
          it.enabled.set(button.isEnabled)
        }
      }
      button.addPropertyChangeListener(listener)
      lifetime.add { button.removePropertyChangeListener(listener) }
      it.click.advise(lifetime) {
        button.doClick()
      }
    }
  }

  /**
   * A one-time snapshot of text and selection; neither side is updated later.
   */
  fun JCheckBox.toBeModel(): BeControl =
    BeCheckbox(BeLabel(false).apply { text.set(this@toBeModel.text) }).apply {
      property.set(this@toBeModel.isSelected)
    }
}
