package com.intellij.profiler

import com.intellij.execution.Executor

/**
 * Base of the executors that start a run configuration under a profiler.
 */
abstract class ProfilerExecutorBase : Executor()
