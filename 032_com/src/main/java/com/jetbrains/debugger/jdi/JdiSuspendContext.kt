/*
 * Implements a suspend context for a JDI debug process in which only the value manager, built from
 * the passed debug process, is functional; the other members report no exception, no top frame and
 * no breakpoints hit.
 */
package com.jetbrains.debugger.jdi

import com.intellij.debugger.engine.DebugProcessImpl
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.debugger.Breakpoint
import org.jetbrains.debugger.CallFrame
import org.jetbrains.debugger.ExceptionData
import org.jetbrains.debugger.SuspendContext

class JdiSuspendContext(debugProcess: DebugProcessImpl) : SuspendContext<CallFrame> {
  override val valueManager: JdiValueManager = JdiValueManager(debugProcess)

  override val exceptionData: ExceptionData?
    get() = null

  override val topFrame: CallFrame?
    get() = null

  /**
   * Frames are never listed: each read returns a rejected promise carrying "Not supported", so
   * callers take their failure path rather than receiving an empty array.
   */
  override val frames: Promise<Array<CallFrame>>
    get() = Promises.rejectedPromise("Not supported")

  override val breakpointsHit: List<Breakpoint>
    get() = emptyList()
}
