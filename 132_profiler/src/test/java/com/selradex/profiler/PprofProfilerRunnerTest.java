/*
 * Runs end to end on a real go tool. It loads every part, creates a module holding a one-test Go
 * package, and finds the CPU profiler's executor through the pprof CPU state registered for it. It
 * checks that the pprof runner takes the go test configuration for that executor and refuses the
 * plain run executor. It then runs the test, waits for the run content and the process to finish,
 * and reads the profile path from the command line to check that the file is not empty.
 */
package com.selradex.profiler;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.DefaultProfilerExecutorGroup;
import com.selradex.execution.GoModuleBasedConfiguration;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.profiler.cpu.PprofCpuState;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Runs Debian's go tool (golang-go), which .ci/run installs. */
class PprofProfilerRunnerTest {
  /**
   * The job: a Go test run started with the CPU profiler (a child of the registered profiler executor group) is taken
   * by the registered pprof runner, and the registered extension adds the CPU profile flag and file to its command
   * line, so that go test writes the profile.
   */
  @Test
  void aGoTestRunUnderTheCpuProfilerWritesACpuProfile(@TempDir Path dir) throws Exception {
    // Every part has to load cleanly, because the runner, the extension and the executor group
    // come from different parts.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // go test needs a module, so go.mod declares one in the same folder as the test file.
    Files.writeString(dir.resolve("go.mod"), "module example.com/sum\n\ngo 1.18\n");
    Files.writeString(dir.resolve("sum_test.go"),
                      "package sum\n\nimport \"testing\"\n\nfunc TestSum(t *testing.T) {\n\tif 1+1 != 2 {\n\t\tt.Fatal(\"sum\")\n\t}\n}\n");
    ModuleManager.getInstance(project).newModule("sum", dir);

    DefaultProfilerExecutorGroup group = DefaultProfilerExecutorGroup.Companion.getInstance();
    assertNotNull(group);
    // getRegisteredSettings is null-checked before its state is read, so executors with no
    // registered settings are skipped.
    Executor cpu = group.childExecutors().stream()
      .filter(e -> group.getRegisteredSettings(e.getId()) != null && group.getRegisteredSettings(e.getId()).getState() instanceof PprofCpuState)
      .findFirst().orElseThrow();

    // The Go plug-in's test configuration and its running state stand outside the parts: a plain Go running state.
    GoTestRunConfiguration configuration = new GoTestRunConfiguration("TestSum", new GoModuleBasedConfiguration(project), null) {
      @Override
      protected RunProfileState newRunningState(ExecutionEnvironment env, Module module) {
        return new GoRunningState<>(env, module, this) { };
      }
    };
    // The words passed to the go command, so that only TestSum runs.
    configuration.setParams("test -run TestSum");

    List<ProgramRunner<?>> runners = Registry.extensions("com.intellij.programRunner");
    // The first registered runner that accepts the CPU executor for this configuration has to be
    // the pprof runner.
    ProgramRunner<?> runner = runners.stream().filter(r -> r.canRun(cpu.getId(), configuration)).findFirst().orElseThrow();
    assertInstanceOf(PprofProfilerRunner.class, runner);
    // The plain Run executor is refused, so ordinary runs are not profiled.
    assertFalse(runner.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration));

    // execute returns before the process runs; the run content appears later.
    runner.execute(new ExecutionEnvironment(cpu, runner, new RunnerAndConfigurationSettingsImpl(configuration, null), project));
    RunContentDescriptor content = null;
    // Polls up to 1200 times at 100 ms, about two minutes, and takes the most recently shown
    // descriptor.
    for (int i = 0; i < 1200 && content == null; i++) {
      List<RunContentDescriptor> shown = Registry.extensions("runContent");
      if (shown.isEmpty()) Thread.sleep(100);
      else content = shown.get(shown.size() - 1);
    }
    assertNotNull(content, "nothing was run");
    ProcessHandler handler = content.getProcessHandler();
    // waitFor returns false after 120 seconds, which fails the test.
    assertTrue(handler.waitFor(120_000));
    String commandLine = ((BaseOSProcessHandler)handler).getCommandLine();
    // Splitting on single spaces makes the word after the flag the profile path, which holds while
    // that path contains no spaces.
    List<String> words = Arrays.asList(commandLine.split(" "));
    int flag = words.indexOf("-test.cpuprofile");
    // The flag has to come after at least one word, the executable.
    assertTrue(flag > 0, commandLine);
    // An exit code of 0 means go test passed with the profiler flags added.
    assertEquals(0, handler.getExitCode(), commandLine);
    File profile = new File(words.get(flag + 1));
    // go test has to have written a non-empty profile to that path.
    assertTrue(profile.length() > 0, profile.toString());
  }
}
