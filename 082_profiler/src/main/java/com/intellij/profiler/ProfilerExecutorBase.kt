package com.intellij.profiler

import com.intellij.execution.Executor
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Base of the executors that start a run configuration under a profiler.
 */
abstract class ProfilerExecutorBase : Executor() {
  companion object {
    private val EXECUTOR_EP = ExtensionPointName<Executor>("com.intellij.executor")

    /** The registered profiler executors of their own, shown beside the profiler group's children. */
    fun customExecutors(): List<Executor> = EXECUTOR_EP.extensionList.filterIsInstance<ProfilerExecutorBase>()
  }
}
