/*
 * Supplies the theme's table hover background for snapshot rows, requesting the focused variant.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.util.function.Supplier

internal object SnapshotRowHoverBackground : Supplier<Color> {

  override fun get(): Color {
    return JBUI.CurrentTheme.Table.Hover.background(true)
  }

}
