/*
 * Runs Go configurations under a pprof profiler executor. It accepts an executor only when the
 * profiler settings registered for that executor id hold a PprofState and accept the profile.
 * Before delegating to the building runner's execute, it records a usage event and stores the
 * PprofState in the GoRunningState's user data under GO_PPROF_STATE. PprofConfigurationExtension
 * reads that key later while patching the command line, so the put must happen before
 * super.execute.
 */
package com.selradex.profiler;

import com.selradex.execution.GoBuildingRunner;
import com.selradex.execution.GoRunningState;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profiler.DefaultProfilerExecutorGroup;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public class PprofProfilerRunner extends GoBuildingRunner {
  /**
   * This key is shared with PprofConfigurationExtension to pass the chosen PprofState through the
   * running state.
   */
  public static final Key<PprofState> GO_PPROF_STATE = Key.create("GO_PPROF_STATE");

  @NotNull
  @Override
  public String getRunnerId() {
    return "PprofProfilerRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    DefaultProfilerExecutorGroup.ProfilerExecutorSettings settings = getProfilerSettings(executorId);
    // The run is refused when the settings are null, hold a non-pprof state, or reject the
    // profile.
    return settings != null && settings.getState() instanceof PprofState && settings.canRun(profile);
  }

  static DefaultProfilerExecutorGroup.ProfilerExecutorSettings getProfilerSettings(@NotNull String executorId) {
    DefaultProfilerExecutorGroup profilerGroup = DefaultProfilerExecutorGroup.Companion.getInstance();
    // Returns null when no executor group instance exists, so every caller checks for null.
    return profilerGroup != null ? profilerGroup.getRegisteredSettings(executorId) : null;
  }

  @Nullable
  @Override
  public RunnerSettings createConfigurationData(ConfigurationInfoProvider settingsProvider) {
    // PprofConfigurationExtension.isEnabledFor checks for this settings type.
    return new PprofProfilerRunnerSettings();
  }

  @NotNull
  @Override
  protected Promise<RunContentDescriptor> execute(@NotNull ExecutionEnvironment environment, @NotNull RunProfileState state)
    throws ExecutionException {
    DefaultProfilerExecutorGroup.ProfilerExecutorSettings settings = getProfilerSettings(environment.getExecutor().getId());
    ProfilerConfigurationState pprofState = settings != null ? settings.getState() : null;
    reportUsage(environment.getProject(), pprofState);
    // Only a GoRunningState receives the key. The cast relies on canRun having required a
    // PprofState, and a null state is stored as null.
    ObjectUtils.consumeIfCast(state, GoRunningState.class, (GoRunningState s) -> s.putUserData(GO_PPROF_STATE, (PprofState)pprofState));
    return super.execute(environment, state);
  }

  private static void reportUsage(@NotNull Project project, @Nullable ProfilerConfigurationState pprofState) {
    // Usage is recorded only when a state with a non-null type id exists.
    String configurationTypeId = pprofState != null ? pprofState.getConfigurationTypeId() : null;
    if (configurationTypeId != null) {
      PprofProfilerUsageCollector.triggerUsed(project, configurationTypeId);
    }
  }
}
