// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent
import javax.swing.JLabel

/** A component placed in a row. */
class Cell<T : JComponent> internal constructor(internal val dialogPanel: DialogPanel, val component: T) {
  /** The stand-in lays its rows out left to right: the alignment changes nothing. */
  fun align(align: AlignX): Cell<T> = this

  /** A label for the component, put before it in its row. */
  fun label(text: String, position: LabelPosition = LabelPosition.LEFT): Cell<T> {
    val parent = component.parent
    parent?.add(JLabel(text), parent.components.indexOf(component))
    return this
  }

  /** A comment shown after the component in its row. */
  fun comment(text: String?): Cell<T> {
    if (text != null) component.parent?.add(JLabel(text))
    return this
  }

  fun gap(rightGap: RightGap): Cell<T> = this

  /** The check runs on the component each time its input changes; its failures reach the form's validators. */
  fun validationOnInput(validation: (T) -> ValidationInfo?): Cell<T> {
    dialogPanel.addValidator(component) { validation(component) }
    return this
  }
}
