/*
 * Lists a Nashorn stack frame's variables for the debugger: the work is scheduled on the debugger
 * manager thread, and the caller gets a promise that is settled later. The loader first collects
 * the frame's visible locals. If the frame holds a ":scope" object, it then adds that object's
 * properties through NashornObject, passing along the local names already collected. The promise
 * fails with "Cancelled" if the command is cancelled, or with any error thrown while loading.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.engine.SuspendContextImpl
import com.intellij.debugger.engine.events.DebuggerContextCommandImpl
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.intellij.util.SmartList
import com.intellij.util.containers.SmartHashSet
import com.jetbrains.debugger.jdi.JdiValueManager
import com.sun.jdi.ObjectReference
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DeclarativeScope
import org.jetbrains.debugger.ScopeType
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.VariableImpl
import org.jetbrains.debugger.VariablesHost

internal class NashornScope(type: ScopeType, frame: StackFrameProxyImpl, valueLoader: JdiValueManager) : DeclarativeScope<JdiValueManager>(type, null) {
  override val childrenManager = object: VariablesHost<JdiValueManager>(valueLoader) {
    override fun load(): Promise<List<Variable>> {
      val p = AsyncPromise<List<Variable>>()
      val mgrThread = valueManager.managerThread
      val debugProcess = valueManager.debugProcess
      mgrThread.schedule(object : DebuggerContextCommandImpl(debugProcess.debuggerContext) {
        override fun commandCancelled() {
          p.setError("Cancelled")
        }

        override fun threadAction(suspendContext: SuspendContextImpl) {
          try {
            val variableList = SmartList<Variable>()
            val scope = frame.visibleValueByName(":scope") as ObjectReference?
            val usedNames = if (scope == null) null else SmartHashSet<String>()
            for (variable in frame.visibleVariables()) {
              // An empty name would make the first-character check throw, which rejects the
              // promise through the catch below.
              val name = variable.name()
              // names starting with ':' are internal Nashorn slots
              if (name[0] != ':') {
                variableList.add(VariableImpl(name, valueManager.createValue(frame.getValue(variable)), null))
                usedNames?.add(name)
              }
            }

            if (scope != null) {
              // A null evaluation context throws here and is reported through the catch below, not
              // returned.
              val evaluationContext = debuggerContext.createEvaluationContext()!!
              NashornObject.loadVariables(variableList, scope, frame.threadProxy().threadReference, valueManager,
                usedNames, evaluationContext)
            }

            updateCacheStamp()
            p.setResult(variableList)
          }
          catch (e: Throwable) {
            p.setError(e)
          }
        }
      })
      return p
    }
  }
}
