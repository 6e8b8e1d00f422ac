/*
 * Loads the line profiler's flame icon, resolved relative to this class's resources.
 */
package com.intellij.profiler.lineProfiler

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ProfilerLineProfilerIcons {
  @JvmField
  val Flame: Icon = IconLoader.getIcon("/icons/lineProfiler/flame.svg", ProfilerLineProfilerIcons::class.java)
}
