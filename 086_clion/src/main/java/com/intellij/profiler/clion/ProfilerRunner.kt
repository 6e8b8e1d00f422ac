/*
 * Program runner that accepts only the Profiler executor, and only for profiles that some
 * registered run checker accepts. execute passes the environment to ExecutionManager, which
 * resolves the run profile state and runs it through executeState with this runner.
 */
package com.intellij.profiler.clion

import com.intellij.execution.ExecutionManager
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.runners.executeState

class ProfilerRunner : ProgramRunner<RunnerSettings> {
  override fun getRunnerId(): String = RUNNER_ID

  override fun canRun(executorId: String, profile: RunProfile): Boolean = ProfilerExecutor.EXECUTOR_ID == executorId && ProfilerRunChecker.canRun(profile)

  override fun execute(environment: ExecutionEnvironment) {
    // The !! throws if the resolved state is null.
    ExecutionManager.getInstance(environment.project)
       .startRunProfile(environment) { state -> executeState(state!!, environment, this) }
  }

  companion object {
    const val RUNNER_ID: String = "ProfilerRunner"
  }
}
