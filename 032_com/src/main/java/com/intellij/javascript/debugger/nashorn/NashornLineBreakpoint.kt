/*
 * A line breakpoint that can report a source-mapped location instead of its editor position and
 * that owns its own fresh Java line properties. It reports no package or class name.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.SourcePosition
import com.intellij.debugger.ui.breakpoints.LineBreakpoint
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.breakpoints.XBreakpoint
import org.jetbrains.java.debugger.breakpoints.properties.JavaBreakpointProperties
import org.jetbrains.java.debugger.breakpoints.properties.JavaLineBreakpointProperties

internal class NashornLineBreakpoint(project: Project, xBreakpoint: XBreakpoint<*>,
                                     val mappedSourcePosition: SourcePosition?) : LineBreakpoint<JavaBreakpointProperties<*>>(project, xBreakpoint) {
  private val myProperties = JavaLineBreakpointProperties()

  override fun getProperties() = myProperties

  public override fun getPackageName() = null

  public override fun getClassName() = null

  /**
   * When the handler produced no mapping, the position the base class derives from the editor
   * breakpoint is used.
   */
  override fun getSourcePosition() = mappedSourcePosition ?: super.getSourcePosition()
}
