/*
 * Renders Java call-stack nodes in flame charts and call trees, and hands any other node to the
 * native renderer. Chart labels shrink through fixed steps until one fits the node width. Tree
 * labels show a plain package prefix before a bold class and method, with each fragment passed
 * through speed search highlighting.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ui.flamechart.NativeCallChartNodeRenderer
import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchUtil
import java.awt.FontMetrics
import java.awt.geom.Rectangle2D
import javax.swing.JTree

open class JavaChartNodeRenderer protected constructor() : NativeCallChartNodeRenderer() {

    override fun fillTextInsideNode(node: BaseCallStackElement, rect: Rectangle2D, fontMetrics: FontMetrics): String {
        if (node is BaseJavaCall) {
            // Any exception thrown while shortening is swallowed, so the base renderer's text is
            // used instead.
            try {
                return fillJavaText(node, rect, fontMetrics)
            }
            catch (e: Exception) {
            }
        }

        return super.fillTextInsideNode(node, rect, fontMetrics)
    }

    override fun appendStackElementInTreeRenderer(node: BaseCallStackElement?,
                                                  label: SimpleColoredComponent, tree: JTree, selected: Boolean) {
        if (node is BaseJavaMethodCall) {
            // The trailing dot is added only with a non-empty package, so no stray leading dot
            // appears.
            if (node.fullPackageName.isNotEmpty())
                SpeedSearchUtil.appendFragmentsForSpeedSearch(
                    tree, "${node.fullPackageName}.", SimpleTextAttributes.REGULAR_ATTRIBUTES, selected, label)

            // Without a class name, the method name alone is shown in regular rather than bold
            // style.
            if (node.className.isNotEmpty())
                SpeedSearchUtil.appendFragmentsForSpeedSearch(
                    tree, "${node.className}.${node.methodName}", SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES, selected, label)
            else
                SpeedSearchUtil.appendFragmentsForSpeedSearch(
                    tree, node.methodName, SimpleTextAttributes.REGULAR_ATTRIBUTES, selected, label)
        }
        else
            super.appendStackElementInTreeRenderer(node, label, tree, selected)
    }

    override fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme =
        if (node is BaseJavaCall) FlameChartColors.JAVA else super.getColorScheme(node)

    /**
     * Tries the full name first, then an abbreviated package, then class and method, then the method alone.
     */
    private fun fillJavaText(node: BaseJavaCall, rect: Rectangle2D, fontMetrics: FontMetrics): String {
        // This leaves a 4-pixel margin, and every candidate must be strictly narrower. For a rect
        // 100 wide, the limit is 96, so text exactly 96 pixels wide is rejected.
        val maxWidth = rect.width - 4
        val text = getText(node)
        if (fontMetrics.stringWidth(text) < maxWidth) return text

        val (classParts, method) = classPartsAndMethod(text, ".")
        if (classParts.isNotEmpty()) {
            // The abbreviated-package form is tried only when some part precedes the last class
            // part.
            if (classParts.size > 1) {
                val abbrevPackage = classParts.dropLast(1).joinToString(
                    ".", transform = JavaChartNodeRendererFillJavaTextAbbrevPackageClosure) +
                                    "." + classParts.last() + "." + method
                if (fontMetrics.stringWidth(abbrevPackage) < maxWidth) return abbrevPackage
            }
            val classWithMethod = classParts.last() + "." + method
            if (fontMetrics.stringWidth(classWithMethod) < maxWidth) return classWithMethod
        }
        // The method alone is still tried when no class parts were found.
        if (fontMetrics.stringWidth(method) < maxWidth) return method

        // When no candidate fits, the node gets the base renderer's text.
        return super.fillTextInsideNode(node, rect, fontMetrics)
    }

    companion object {
        val INSTANCE = JavaChartNodeRenderer()
    }

}
