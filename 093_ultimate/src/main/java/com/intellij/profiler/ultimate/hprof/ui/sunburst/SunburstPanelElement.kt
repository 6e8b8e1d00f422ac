/*
 * Describes one sunburst node with a full display name, a shorter shown name, a byte size, a
 * color, and parent/child links that callers fill in. As a breadcrumb it shows the short name,
 * with a tooltip of the full name plus the formatted size.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.breadcrumbs.Crumb

import java.awt.Color

open class SunburstPanelElement(@NlsSafe
                                val displayName: String,
                                var color: Color = Color.GRAY) : Crumb {

  var size: Long = 0
  var shortName: String = displayName
  var parent: SunburstPanelElement? = null
  val children: MutableList<SunburstPanelElement> = mutableListOf()

  override fun getText(): String {
    return shortName
  }

  override fun getTooltip(): String {
    return displayName + ", " + StringUtil.formatFileSize(size)
  }

  override fun toString(): String {
    return "$displayName [$size]"
  }
}
