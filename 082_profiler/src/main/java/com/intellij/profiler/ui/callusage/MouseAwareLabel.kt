/*
 * A link label whose text is underlined while the mouse is over it and whose hover color can be
 * replaced through hoverground.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.ui.components.labels.LinkLabel
import com.intellij.util.ui.JBRectangle

import java.awt.Color
import java.awt.event.MouseEvent

import org.jetbrains.annotations.Nls

class MouseAwareLabel(@Nls text: String = "") : LinkLabel<Any>(text, null) {
  /**
   * Starts as the inherited hover color; getHover returns this field, so assigning it changes the
   * hover color.
   */
  var hoverground: Color = super.getHover()
  override fun getHover() = hoverground
  @get:JvmName("getNormalColor")
  protected val normal: Color
    get() = getForeground()

  public override fun entered(e: MouseEvent?) {
    myUnderline = true
    myPaintUnderline = true
    (this.textBounds as? JBRectangle)?.clear()
  }

  public override fun exited(e: MouseEvent?) {
    myUnderline = false
    myPaintUnderline = false
  }
}
