/*
 * Base state type that DefaultJavaProfilerRunner requires before it accepts an executor.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.configurations.ProfilerConfigurationStateBase

abstract class AbstractJavaProfilerConfigurationState : ProfilerConfigurationStateBase()
