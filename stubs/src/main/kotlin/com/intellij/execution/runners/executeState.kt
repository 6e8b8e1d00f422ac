// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners

import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.ui.RunContentDescriptor

/** Runs the state with the environment's executor; null when it starts nothing. */
fun executeState(state: RunProfileState, environment: ExecutionEnvironment, runner: ProgramRunner<*>): RunContentDescriptor? {
  val result = state.execute(environment.executor, runner) ?: return null
  return RunContentDescriptor(result.processHandler)
}
