/*
 * Supplies the editor pane background, read again on every call so lazy colours follow theme
 * changes.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.util.function.Supplier

internal object EditorPaneBackground : Supplier<Color> {
  override fun get() = UIUtil.getEditorPaneBackground()
}
