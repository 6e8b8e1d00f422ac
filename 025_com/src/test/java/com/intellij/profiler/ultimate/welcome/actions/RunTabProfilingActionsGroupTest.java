/*
 * Two checks on the profiler's run-tab action group, both made after Launcher.load. The first
 * builds an execution environment for the runner with id "Profile" and a live NopProcessHandler,
 * then updates the group through a helper that wraps a data map in a simple context. The group
 * must be hidden while the system property is unset and hidden without data. With both it must be
 * visible and enabled, and it must be disabled once the process is destroyed. The second check
 * compares the children of the run-tab and run-toolbar groups, in order.
 */
package com.intellij.profiler.ultimate.welcome.actions;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.execution.process.NopProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered run-tab group shows, with its registry key on, for a run of a patchable runner, enabled while the run's process lives. */
class RunTabProfilingActionsGroupTest {
  @Test
  void showsForAPatchableRunnersRunAndIsEnabledWhileItRuns() throws Exception {
    Launcher.load();
    AnAction group = ActionManager.getInstance().getAction("Profiler.RunTabProfilingActions");
    // orElseThrow fails the test when no runner with id "Profile" is registered.
    ProgramRunner<?> runner = ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList().stream()
      .filter(r -> r.getRunnerId().equals("Profile")).findFirst().orElseThrow();
    // A minimal anonymous configuration with an empty type and factory, enough to build the
    // settings object the environment needs.
    RunConfigurationBase<Object> run = new RunConfigurationBase<>(null, new ConfigurationFactory(new ConfigurationType() {}) {}, "App") {};
    NopProcessHandler handler = new NopProcessHandler();
    // Starting the handler makes the process count as running until destroyProcess is called
    // below.
    handler.startNotify();
    Map<String, Object> data = Map.of(
      ExecutionDataKeys.EXECUTION_ENVIRONMENT.getName(), new ExecutionEnvironment(null, runner, new RunnerAndConfigurationSettingsImpl(run, null), null),
      LangDataKeys.RUN_CONTENT_DESCRIPTOR.getName(), new RunContentDescriptor(handler));
    // Before the property is set, even the full data leaves the group hidden.
    assertFalse(update(group, data).isVisible());
    System.setProperty("run.tab.profiler.actions", "true");
    try {
      assertFalse(update(group, Map.of()).isVisible());
      Presentation shown = update(group, data);
      assertTrue(shown.isVisible() && shown.isEnabled());
      handler.destroyProcess();
      assertFalse(update(group, data).isEnabled());
    }
    finally {
      // Clearing the property in finally keeps it from leaking into other tests in the same JVM.
      System.clearProperty("run.tab.profiler.actions");
    }
  }

  @Test
  void theRunTabAndRunToolbarGroupsHoldTheirActions() throws Exception {
    Launcher.load();
    ActionManager manager = ActionManager.getInstance();
    AnAction[] runTab = ((ActionGroup)manager.getAction("Profiler.RunTabProfilingActions")).getChildren(null);
    // Compares classes, not instances, and in order: the profile group first, then the memory
    // snapshot action.
    assertEquals(List.of(RunProfileGroup.class, RunCaptureMemorySnapshot.class), Arrays.stream(runTab).map(Object::getClass).toList());
    AnAction[] toolbar = ((ActionGroup)manager.getAction("Profiler.RunToolbarGroup")).getChildren(null);
    // Compares instances with the actions registered under those ids, so the toolbar must hold
    // those very objects, in that order.
    assertEquals(List.of(manager.getAction("Profiler.AttachToProcess"), manager.getAction("Profiler.OpenSnapshotGroup")), List.of(toolbar));
  }

  /**
   * Each call builds a fresh event, so one check's presentation never carries into the next; the
   * result is whatever update set on it.
   */
  private static Presentation update(AnAction action, Map<String, Object> data) {
    AnActionEvent event = AnActionEvent.createFromDataContext("test", null, SimpleDataContext.getSimpleContext(data, null));
    action.update(event);
    return event.getPresentation();
  }
}
