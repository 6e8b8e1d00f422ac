// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BoxLayout

/** A form built by the init block: its rows one below the other. */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  dialogPanel.layout = BoxLayout(dialogPanel, BoxLayout.Y_AXIS)
  Panel(dialogPanel, dialogPanel).init()
  return dialogPanel
}
