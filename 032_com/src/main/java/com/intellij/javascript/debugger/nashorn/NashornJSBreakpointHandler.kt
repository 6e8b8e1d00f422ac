/*
 * Turns JavaScript breakpoints set in the editor into Java line breakpoints for a Nashorn debug
 * process. When a source map handler is available, the editor position is first translated to its
 * generated position. The mapping result is logged at debug level.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.engine.DebugProcessImpl
import com.intellij.debugger.engine.JavaBreakpointHandler
import com.intellij.debugger.ui.breakpoints.Breakpoint
import com.intellij.javascript.debugger.breakpoints.JavaScriptBreakpointType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointProperties

private val LOGGER = Logger.getInstance(NashornJSBreakpointHandler::class.java)

internal class NashornJSBreakpointHandler(process: DebugProcessImpl) : JavaBreakpointHandler(JavaScriptBreakpointType::class.java, process) {
  @Suppress("UNCHECKED_CAST")
  override fun createJavaBreakpoint(xBreakpoint: XBreakpoint<out XBreakpointProperties<*>>): Breakpoint<*>? {
    // The factory stores a Lazy under this key only at the Nashorn language level. The handler is
    // null when the key is absent or when loading the maps failed, and reading value triggers the
    // load on first use.
    val sourceMapHandler = (myProcess.getUserData(NASHORN_SOURCE_MAP_HANDLER_KEY) as Lazy<NashornSourceMapHandler?>?)?.value
    // With no handler or no mapping this stays null, and NashornLineBreakpoint falls back to the
    // editor position.
    val rawSourcePosition = sourceMapHandler?.getGeneratedPosition(xBreakpoint.sourcePosition)
    val breakpoint = NashornLineBreakpoint(myProcess.project, xBreakpoint, rawSourcePosition)
    if (LOGGER.isDebugEnabled) {
      val positionString = if (rawSourcePosition == null) "nothing" else "${rawSourcePosition.file.virtualFile.path}:${rawSourcePosition.line}"
      val sourcePosition = xBreakpoint.sourcePosition
      LOGGER.debug("Breakpoint for ${sourcePosition?.file?.path}:${sourcePosition?.line} mapped to $positionString")
    }
    return breakpoint.init() as Breakpoint<*>?
  }
}
