/*
 * Supplies a generic running-application updater for Java EE server processes. createUpdater
 * returns one only when the process is a J2EEProcess and at least one updating policy is available
 * for its executor and strategy; otherwise it returns null, so no update action is offered.
 * performUpdate later asks the strategy to pick a policy for the same executor and runs it.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.update.RunningApplicationUpdater;
import com.intellij.execution.update.RunningApplicationUpdaterProvider;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationUpdaterProvider implements RunningApplicationUpdaterProvider {

  public RunningApplicationUpdater createUpdater(@NotNull Project project, @NotNull ProcessHandler process) {
    if (process instanceof J2EEProcess) {
      J2EEProcess javaeeProcess = (J2EEProcess)process;
      Executor executor = UpdatingRunningApplicationUtil.getExecutor(javaeeProcess);
      CommonStrategy commonStrategy = javaeeProcess.getCommonStrategy();
      // An empty result is what stops the updater from being created.
      Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, commonStrategy, false);
      if (!policies.isEmpty()) {
        return new JavaeeApplicationUpdater(project, javaeeProcess, commonStrategy);
      }
    }
    return null;
  }

  /**
   * Keeps the project, process and strategy captured at creation; the text and icon shown for the
   * update come from the strategy.
   */
  private static class JavaeeApplicationUpdater implements RunningApplicationUpdater {
    private final Project myProject;
    private final J2EEProcess myProcess;
    private final CommonStrategy myCommonStrategy;

    JavaeeApplicationUpdater(Project project, J2EEProcess process, CommonStrategy commonStrategy) {
      myProject = project;
      myProcess = process;
      myCommonStrategy = commonStrategy;
    }

    public String getDescription() {
      // For a strategy named "Shop" this yields "Update 'Shop' application".
      return "Update '" + myCommonStrategy.getName() + "' application";
    }

    public String getShortName() {
      return myCommonStrategy.getName();
    }

    public Icon getIcon() {
      return myCommonStrategy.getIntegration().getIcon();
    }

    public void performUpdate(AnActionEvent e) {
      // The policy is chosen again at update time rather than reused from createUpdater, and when
      // none is selected nothing happens.
      UpdatingPolicy policy = myCommonStrategy.selectUpdatingPolicy(UpdatingRunningApplicationUtil.getExecutor(myProcess));
      if (policy != null) {
        // Runs from an action, so the executor argument is null and onFrameDeactivation is false;
        // the process is cast back to ProcessHandler for the policy.
        policy.runUpdate(myProject, null, myProcess.getServerInstance(), (ProcessHandler)myProcess, false);
      }
    }
  }
}
