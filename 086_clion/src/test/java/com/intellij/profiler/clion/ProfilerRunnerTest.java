/*
 * Checks that the registered profiler runner accepts a run only under the profiler executor and
 * only for a profile that a registered run checker calls compatible. It also checks that executing
 * such a profile runs its state once under that executor. The profile's state records each
 * executor it is run with.
 */
package com.intellij.profiler.clion;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerRunnerTest {
  @Test
  void registeredRunnerRunsOnlyUnderTheProfilerExecutorAProfileACheckerAccepts() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Executor executor = Registry.<Executor>extensions("com.intellij.executor").stream()
      .filter(e -> e instanceof ProfilerExecutor).findFirst().orElseThrow();
    ProgramRunner<?> runner = Registry.<ProgramRunner<?>>extensions("com.intellij.programRunner").stream()
      .filter(r -> r instanceof ProfilerRunner).findFirst().orElseThrow();

    List<Executor> ran = new ArrayList<>();
    // The state records the executor and returns an empty result, so execution starts no real
    // process.
    RunProfileState state = (ex, r) -> { ran.add(ex); return new ExecutionResult() { }; };
    RunProfile accepted = new RunProfile() {
      @Override
      public RunProfileState getState(Executor ex, ExecutionEnvironment environment) {
        return state;
      }
    };
    // A profile with no state of its own, which the checker below rejects.
    RunProfile other = new RunProfile() { };
    // Another plugin's checker: perf usable, and only the first profile is compatible.
    Registry.addExtension("com.intellij.profiler.clion.profilerRunChecker", new ProfilerRunChecker() {
      @Override public boolean isPerfProfilerCanBeUsed() { return true; }
      @Override public boolean isDTraceProfilerCanBeUsed() { return false; }
      @Override public boolean isProfilerCompatible(RunProfile configuration) { return configuration == accepted; }
    });

    // canRun is asked after the checker is registered, since its answers decide these results:
    // accepted under the profiler executor, rejected for the other profile, and rejected under the
    // executor id Run.
    assertTrue(runner.canRun(executor.getId(), accepted));
    assertFalse(runner.canRun(executor.getId(), other));
    assertFalse(runner.canRun("Run", accepted));
    assertTrue(executor.isApplicable(Registry.project()));

    runner.execute(new ExecutionEnvironment(executor, Registry.project(), accepted));
    // Exactly one run, under the profiler executor.
    assertEquals(List.of(executor), ran);
  }
}
