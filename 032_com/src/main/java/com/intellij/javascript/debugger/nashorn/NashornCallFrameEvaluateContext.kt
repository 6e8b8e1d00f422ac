/*
 * Evaluates a script expression in a suspended Nashorn call frame and returns the result
 * asynchronously. evaluate queues a command on the debugger manager thread. Only inside that
 * command does doEvaluate run, using the frame's :scope and :this locals as context. The computed
 * value or any exception then completes the returned promise.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.engine.SuspendContextImpl
import com.intellij.debugger.engine.evaluation.EvaluationContext
import com.intellij.debugger.engine.evaluation.EvaluationContextImpl
import com.intellij.debugger.engine.events.DebuggerContextCommandImpl
import com.intellij.debugger.impl.PrioritizedTask
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.intellij.openapi.project.Project
import com.jetbrains.debugger.jdi.JdiValueManager
import com.sun.jdi.ObjectReference
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.EvaluateContextBase
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.values.Value

internal class NashornCallFrameEvaluateContext(internal val frame: StackFrameProxyImpl, valueManager: JdiValueManager) : EvaluateContextBase<JdiValueManager>(valueManager) {
  override fun evaluate(expression: String, additionalContext: Map<String, Any?>?, enableBreak: Boolean, project: Project?): Promise<EvaluateResult> {
    val result = AsyncPromise<EvaluateResult>()
    val managerThread = valueManager.managerThread
    // JDI evaluation needs the manager thread and a suspend context, so the work is scheduled
    // there instead of running on the caller's thread. The promise is returned before the command
    // has run.
    managerThread.schedule(object : DebuggerContextCommandImpl(valueManager.debugProcess.debuggerContext) {
      override fun getPriority() = PrioritizedTask.Priority.NORMAL

      override fun threadAction(suspendContext: SuspendContextImpl) {
        try {
          result.setResult(EvaluateResult(doEvaluate(expression, frame, valueManager, EvaluationContextImpl(suspendContext, frame, null)), false))
        }
        catch (e: Exception) {
          // An exception from doEvaluate rejects the promise instead of escaping into the manager
          // thread.
          result.setError(e)
        }
      }
    })
    return result
  }
}

internal fun doEvaluate(expression: String, frame: StackFrameProxyImpl, valueManager: JdiValueManager, context: EvaluationContext): Value {
  val threadReference = frame.threadProxy().threadReference
  val debuggerSupport = NashornDebuggerSupportWrapper.get(threadReference, valueManager, context)
  // A missing :scope or :this local passes null to the Nashorn support object. A present local
  // that is not an object would make the cast fail, and evaluate turns that failure into a
  // rejected promise.
  val valueDescriptor = debuggerSupport.evaluate(expression, frame.visibleValueByName(":scope") as ObjectReference?, frame.visibleValueByName(":this") as ObjectReference?, context)
  val fieldToValue = debuggerSupport.getValues(valueDescriptor)
  // The raw field-to-value map read back from the descriptor is wrapped into a debugger Value
  // bound to this thread.
  return NashornObject.createValue(threadReference, valueManager, debuggerSupport, fieldToValue)
}
