// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent

/** A component placed in a row. */
class Cell<T : JComponent> internal constructor(private val dialogPanel: DialogPanel, val component: T) {
  fun gap(rightGap: RightGap): Cell<T> = this

  /** The check runs on the component each time its input changes; its failures reach the form's validators. */
  fun validationOnInput(validation: (T) -> ValidationInfo?): Cell<T> {
    dialogPanel.addValidator(component) { validation(component) }
    return this
  }
}
