// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import com.intellij.ui.components.ActionLink
import javax.swing.JComponent
import javax.swing.JLabel

/** A place in a row where components are put, one after another. */
abstract class Cell {
  val pushX: CCFlags get() = CCFlags.pushX
  val grow: CCFlags get() = CCFlags.grow

  /** A label with the text, placed in the panel being built. */
  fun label(text: String): CellBuilder<JLabel> = component(JLabel(text))

  /** A link with the text that runs the action when clicked. */
  fun link(text: String, style: com.intellij.util.ui.UIUtil.ComponentStyle? = null, action: () -> Unit): CellBuilder<ActionLink> =
    component(ActionLink(text) { action() })

  /** Places the component in the panel being built. */
  fun <T : JComponent> component(component: T): CellBuilder<T> {
    PanelContext.place(component, {}, {}, { false })
    return CellBuilder(component)
  }
}
