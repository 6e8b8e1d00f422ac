/*
 * A node in the sunburst tree, holding a size, a parent link and a list of children. It also
 * serves as a breadcrumb.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.breadcrumbs.Crumb
import java.awt.Color

open class SunburstPanelElement(@NlsSafe val displayName: String, var color: Color = Color.GRAY) : Crumb {
  var size: Long = 0
  /**
   * The crumb text uses the short name, while the tooltip uses the full name plus the formatted
   * size.
   */
  var shortName: String = displayName
  /**
   * The parent link and the children list are set separately, and nothing in this class keeps them
   * in sync.
   */
  var parent: SunburstPanelElement? = null
  val children = mutableListOf<SunburstPanelElement>()
  override fun getText(): @NlsSafe String = shortName

  override fun getTooltip(): @NlsSafe String = displayName + ", " + StringUtil.formatFileSize(size)

  override fun toString() = "$displayName [$size]"
}
