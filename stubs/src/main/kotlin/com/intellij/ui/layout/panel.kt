// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import com.intellij.openapi.ui.DialogPanel

fun panel(init: LayoutBuilder.() -> Unit): DialogPanel {
  val panel = DialogPanel()
  PanelContext.build(panel) { LayoutBuilder().init() }
  return panel
}
