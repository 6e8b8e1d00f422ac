/*
 * Holds the shared DTrace profiler configuration and builds default DTrace settings.
 */
@file:JvmName("DTraceProfilerProcessBaseKt")

package com.intellij.profiler.dtrace

import com.intellij.profiler.LegacyBridgeProfilerConfiguration

val legacyDTraceProfilerConfiguration = LegacyBridgeProfilerConfiguration("legacy.dtrace", "DTrace profiler")

/**
 * Builds fresh settings on each access, using the dtrace found on PATH or null when none is found.
 */
val defaultDTraceSettings: SimpleProfilerSettingsState get() = SimpleProfilerSettingsState().apply { executablePath = com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("dtrace")?.path; samplingFrequency = 997 }
