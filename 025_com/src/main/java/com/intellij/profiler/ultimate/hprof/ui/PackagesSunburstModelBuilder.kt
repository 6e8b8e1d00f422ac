/*
 * Builds a sunburst of a snapshot's types under an "All" root. A closure fills the name-keyed
 * element map and the total size from each type. Each element is then linked to the parent that
 * the name function gives, is named relative to that parent, and is inserted into the parent's
 * children, which are kept in descending size order.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelModel
import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

object PackagesSunburstModelBuilder : (MuiSnapshot) -> SunburstPanelModel {
  override operator fun invoke(dump: MuiSnapshot): SunburstPanelModel {
    val allName = "All"
    val parentNameFunction = ClassHistogramPanelCreateRightComponentPanelClosure4x1x1(allName)
    val color = JBColor.lazy { UIUtil.getEditorPaneBackground() }
    val root = SunburstPanelElement(allName, color)
    val types: MutableMap<String, SunburstPanelElement> = LinkedHashMap()
    types[allName] = root

    val totalSize = AtomicReference<Long?>(0L)
    dump.forEachType(ClassHistogramPanelCreateRightComponentPanelClosure4x1x2(totalSize, types, parentNameFunction))

    val sizeComparator = compareBy<SunburstPanelElement> { it.size }.reversed()
    for (type in types.values) {
      // An element for which the name function gives no parent stays unlinked.
      val parentDisplayName = parentNameFunction(type.displayName) ?: continue
      val parent = types[parentDisplayName] ?: throw IllegalStateException("cannot find parent for ${type.displayName}")

      type.parent = parent
      // The short name drops the parent's name and the separator after it; e.g. "java.util" under
      // "java" becomes "util".
      if (parent.displayName.length < type.displayName.length && type.displayName.startsWith(parent.displayName)) {
        type.shortName = type.displayName.substring(parent.displayName.length + 1)
      }
      // A miss gives -(insertion point)-1, e.g. -3 becomes index 2; a hit inserts at the found
      // index, next to the equal sizes.
      var index = Collections.binarySearch(parent.children, type, sizeComparator)
      if (index < 0) {
        index = -index - 1
      }
      parent.children.add(index, type)
    }

    // Checks the root's size against the total that the closure gathered; asserts run only when
    // they are enabled.
    assert(totalSize.get() == root.size) { "Bad size: ${root.size} != ${totalSize.get()} (expected)" }

    return SunburstPanelModel(root = root)
  }
}
