// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.debugger.values.ValueManager

/** Where the debugged program stopped. Kotlin, as parts override these as properties. */
interface SuspendContext<F : CallFrame> {
  val vm: Vm?
    get() = null

  val valueManager: ValueManager?
    get() = null

  val exceptionData: ExceptionData?
    get() = null

  val topFrame: F?
    get() = null

  val frames: Promise<Array<F>>
    get() = Promises.rejectedPromise<Array<F>>("no frames")

  val breakpointsHit: List<Breakpoint>
    get() = emptyList()
}
