/*
 * Picks the background color for rows in the profiler's process table. A selected row gets the
 * theme hover color. A row whose process is current, or was started from the current process, gets
 * a half-transparent hover color while the highlight setting is on. Every other row gets the
 * default background. getProcessForRow maps a table row back to its tree node.
 */
@file:JvmName("WelcomeScreenPanelKt")

package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ui.BACKGROUND
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.ui.ColorUtil
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBTreeTable
import com.intellij.util.ui.JBUI
import java.awt.Color
import javax.swing.JTable

/**
 * Halves the alpha of the hover color, e.g. alpha 200 becomes 100, so IDE rows read lighter than
 * selected ones.
 */
private val highlightColor = JBColor.lazy {
    val hoverColor = getHoverColor()
    ColorUtil.toAlpha(hoverColor, (hoverColor.alpha * 0.5).toInt())
}
fun getBackgroundColor(process: MyProcess?, isSelected: Boolean): Color {
    // A null process counts as not highlighted.
    val isIdeProcess = process?.let {
        CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses &&
                (it.isCurrentProcess || it.isStartedFromCurrentProcess)
    } ?: false

    // Selection is tested first, so a selected IDE process shows the hover color, not the
    // highlight.
    return when {
        isSelected -> getHoverColor()
        isIdeProcess -> highlightColor
        else -> BACKGROUND
    }
}
/**
 * Yields null when the table has no JBTreeTable parent, the row has no path, or the node is not a
 * MyProcess.
 */
fun getProcessForRow(table: JTable, row: Int) = ComponentUtil.getParentOfType(JBTreeTable::class.java, table)?.tree?.getPathForRow(row)?.lastPathComponent as? MyProcess
// Names of the IDE's own processes and of its helper daemons
private val ideProcessList = setOf(
    "jetbrains-toolbox",
    "jetbrains-toolbox.exe",
    "idea",
    "idea.exe",
    "idea64.exe",
    "org.jetbrains.kotlin.daemon.KotlinCompileDaemon",
    "org.jetbrains.jps.cmdline.Launcher",
    "org.jetbrains.idea.maven.server.RemoteMavenServer36",
    "com.intellij.maven.server.m40.RemoteMavenServer40",
    "org.gradle.launcher.daemon.bootstrap.GradleDaemon",
    "com.intellij.idea.Main"
)
/**
 * Exact, case-sensitive match of fullName against the fixed set above.
 */
fun JavaTargetProcess.isIdeProcess() = ideProcessList.contains(fullName)
fun getHoverColor() = if (ExperimentalUI.isNewUI()) {
    JBUI.CurrentTheme.List.Tag.BACKGROUND
} else {
    JBUI.CurrentTheme.Table.Hover.background(true)
}
