/*
 * Adapts the SunburstPanelElement tree to the animated sunburst model. Child counts and children
 * come from each node's children list, colors come from the node, a slice is the child's share of
 * its parent's size, and distance is the difference in depth between two nodes.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.profiler.ui.sunburst.SunburstModel
import java.awt.Color

class SunburstPanelModel(override val root: SunburstPanelElement?) : SunburstModel.WithAnimation<SunburstPanelElement> {

    override fun getChildCount(node: SunburstPanelElement): Int = node.children.size

    override fun getChild(parent: SunburstPanelElement, index: Int): SunburstPanelElement = parent.children[index]

    override fun getFraction(parent: SunburstPanelElement, child: SunburstPanelElement): Double {
        // An empty parent yields a zero fraction rather than dividing by zero, and the assert
        // expects its children to be empty too.
        if (parent.size == 0L) {
            assert(child.size == 0L)
            return 0.0
        }
        // A child of size 100 under a parent of size 400 gets 0.25.
        return child.size.toDouble() / parent.size
    }

    override fun getColor(node: SunburstPanelElement): Color = node.color

    /**
     * This is positive when right is deeper: depths 1 and 3 give 2, and swapping them gives -2.
     */
    override fun getDistance(left: SunburstPanelElement, right: SunburstPanelElement): Int = getDepth(right) - getDepth(left)

    /**
     * Counts parent links up to the root, so a root has depth 0; each call walks the full chain.
     */
    private fun getDepth(path: SunburstPanelElement): Int {
        var depth = 0
        var parent = path.parent
        while (parent != null) {
            depth++
            parent = parent.parent
        }
        return depth
    }

}
