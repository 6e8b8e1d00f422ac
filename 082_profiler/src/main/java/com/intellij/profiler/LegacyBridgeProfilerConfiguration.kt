package com.intellij.profiler

import com.intellij.profiler.api.configurations.ProfilerConfigurationState

/**
 * The configuration that a profiler started without the profiler run configurations (DTrace, perf) reports:
 * only its type id and its name.
 */
class LegacyBridgeProfilerConfiguration(override val configurationTypeId: String,
                                        override var displayName: String?) : ProfilerConfigurationState
