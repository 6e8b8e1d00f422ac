package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.ui.ColorUtil
import com.intellij.ui.ComponentUtil
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBTreeTable
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import javax.swing.JTable

// Hover background at half its alpha, used to mark IDE-related processes
private val highlightColor = JBColor.lazy {
  val color = JBUI.CurrentTheme.Table.Hover.background(true)
  ColorUtil.toAlpha(color, (color.alpha * 0.5).toInt())
}

internal fun getBackgroundColor(process: MyProcess?, isSelected: Boolean): Color =
  if (!isSelected && process != null && CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses && (process.isCurrentProcess || process.isStartedFromCurrentProcess)) {
    highlightColor
  }
  else if (isSelected) {
    JBUI.CurrentTheme.Table.Hover.background(true)
  }
  else {
    UIUtil.getTreeBackground()
  }

internal fun getProcessForRow(table: JTable, row: Int): MyProcess? {
  val treeTable = ComponentUtil.getParentOfType(JBTreeTable::class.java, table)
  val tree = treeTable?.tree
  val path = tree?.getPathForRow(row)
  // Returns null when the table is not inside a tree table, the row has no path, or the row's node
  // is not a process.
  return (if (treeTable == null || tree == null || path == null) null else path.lastPathComponent) as? MyProcess
}

private val ideProcessList = setOf(
  "jetbrains-toolbox",
  "jetbrains-toolbox.exe",
  "idea",
  "idea.exe",
  "idea64.exe",
  "org.jetbrains.kotlin.daemon.KotlinCompileDaemon",
  "org.jetbrains.jps.cmdline.Launcher",
  "org.jetbrains.idea.maven.server.RemoteMavenServer36",
  "org.gradle.launcher.daemon.bootstrap.GradleDaemon"
)

/**
 * Matches the full name exactly against the set; partial names do not count.
 */
internal val JavaTargetProcess.isIdeProcess: Boolean get() = fullName in ideProcessList
