package com.selradex.profiler;

import com.intellij.execution.configurations.RunnerSettings;

/**
 * The settings that PprofProfilerRunner gives a run; they hold nothing and mark the run as profiled, so that
 * PprofConfigurationExtension patches only the runs of this runner.
 */
public class PprofProfilerRunnerSettings implements RunnerSettings {
}
