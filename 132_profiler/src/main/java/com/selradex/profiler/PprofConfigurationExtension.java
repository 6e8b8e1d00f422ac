/*
 * Adds pprof profiling to Go test run configurations. When the run uses
 * PprofProfilerRunnerSettings, the RUN command line is patched to write a profile into a new
 * profiler dump. A process listener then decides what happens to the dump when the process ends.
 * The PprofState is read from the running state's user data, where PprofProfilerRunner.execute
 * stores it, so nothing is patched unless that call came first. The dump's local file is mapped to
 * a target path through a temporary volume, and that path is handed to PprofState.patch.
 */
package com.selradex.profiler;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.api.ProfilerDumpDescriptor;
import com.intellij.profiler.api.ProfilerDumpManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PprofConfigurationExtension extends GoRunConfigurationExtension {
  @Override
  public boolean isApplicableFor(@NotNull GoRunConfigurationBase<?> configuration) {
    // Any other GoRunConfigurationBase subtype is rejected, so only test configurations get
    // patched.
    return configuration instanceof GoTestRunConfiguration;
  }

  @Override
  public boolean isEnabledFor(@NotNull GoRunConfigurationBase<?> applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    // A null runnerSettings fails the instanceof check, so the extension stays disabled.
    return runnerSettings instanceof PprofProfilerRunnerSettings;
  }

  protected void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                                  @Nullable RunnerSettings runnerSettings,
                                  @NotNull TargetedCommandLineBuilder cmdLine,
                                  @NotNull String runnerId,
                                  @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                                  GoRunningState.@NotNull CommandLineType commandLineType) {
    // Only the RUN command line is patched; every other command-line type passes through
    // unchanged.
    if (commandLineType == GoRunningState.CommandLineType.RUN) {
      PprofState pprofState = state.getUserData(PprofProfilerRunner.GO_PPROF_STATE);
      // This is null when PprofProfilerRunner.execute stored no state; then no dump is created.
      if (pprofState != null) {
        Project project = configuration.getProject();
        // Creates a dump registered with the project's dump manager and parsed by
        // PprofParserProvider; its file is where the profile should end up.
        ProfilerDumpDescriptor dump = ProfilerDumpManager.Companion.getInstance(project).createDump(
          pprofState.getProfilerDumpName(configuration.getName()), new PprofParserProvider());

        // patch receives this target-side value, not the local absolute path.
        TargetValue<String> outputPath = cmdLine.getRequest().createTempVolume().createUpload(dump.getFile().getAbsolutePath());
        pprofState.patch(cmdLine, outputPath);

        state.addProcessListener(new ProcessAdapter() {
          @Override
          public void processTerminated(@NotNull ProcessEvent event) {
            super.processTerminated(event);
            // A TRUE termination-requested flag means the dump is released and then deleted
            // instead of opened; a null or false flag counts as a normal end.
            if (Boolean.TRUE.equals(event.getProcessHandler().getUserData(ProcessHandler.TERMINATION_REQUESTED))) {
              dump.release();
              dump.remove();
            }
            else {
              // Opening is deferred with invokeLater, and the callback passed to open releases the
              // dump.
              ApplicationManager.getApplication().invokeLater(() -> dump.open(() -> dump.release()));
            }
          }
        });
      }
    }
  }
}
