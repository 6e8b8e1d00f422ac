/*
 * When the link is clicked, copies the selected Jest configuration's settings into a new
 * configuration, narrows its scope to the link's test or file, flags it to update snapshots and
 * runs it with the default run executor.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Runs the selected Jest configuration again with --updateSnapshot: for one test (its file and names), one test file
 * (its file alone) or the whole configuration (neither).
 */
public class JestUpdateSnapshotHyperlinkInfo implements HyperlinkInfo {
  private final String myTestFilePath;
  private final List<String> myTestNames;

  public JestUpdateSnapshotHyperlinkInfo(@Nullable String testFilePath, @Nullable List<String> testNames) {
    myTestFilePath = testFilePath;
    myTestNames = testNames;
  }

  @Override
  public void navigate(@NotNull Project project) {
    RunManager runManager = RunManager.getInstance(project);
    RunnerAndConfigurationSettings selected = runManager.getSelectedConfiguration();
    // Nothing runs unless the selected configuration is a Jest one.
    if (selected == null || !(selected.getConfiguration() instanceof JestRunConfiguration)) return;
    JestRunConfiguration configuration = (JestRunConfiguration)selected.getConfiguration();
    JestRunSettings s = configuration.getRunSettings();
    // Settings cannot be changed in place, so every field is copied into a fresh builder first.
    JestRunSettings.Builder builder = JestRunSettings.builder().setConfigFilePath(s.getConfigFileSystemDependentPath())
      .setInterpreterRef(s.getInterpreterRef()).setNodeOptions(s.getNodeOptions()).setJestPackage(s.getJestPackage())
      .setWorkingDir(s.getWorkingDirSystemDependentPath()).setJestOptions(s.getJestOptions()).setEnvData(s.getEnvData())
      .setScopeKind(s.getScopeKind()).setTestFilePath(s.getTestFileSystemDependentPath()).setTestNames(s.getTestNames());
    // With a path and names the scope becomes TEST with those names; with a path alone it becomes
    // TEST_FILE and the old names are kept; with no path the configuration's scope stays and any
    // names are ignored.
    if (myTestFilePath != null) {
      builder.setTestFilePath(myTestFilePath).setScopeKind(myTestNames != null ? JestScopeKind.TEST : JestScopeKind.TEST_FILE);
      if (myTestNames != null) builder.setTestNames(myTestNames);
    }
    // A new configuration carries the flag, so the selected one's settings and flag stay as they
    // were.
    JestRunConfiguration rerun = new JestRunConfiguration(project, builder.build());
    rerun.setOptionUpdateSnapshot();
    ProgramRunnerUtil.executeConfiguration(runManager.createConfiguration(rerun, null), DefaultRunExecutor.getRunExecutorInstance());
  }
}
