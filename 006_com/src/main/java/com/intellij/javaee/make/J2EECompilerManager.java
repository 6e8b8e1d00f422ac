/*
 * Updates running Java EE server processes whenever the IDE frame is deactivated. Each manager
 * creates one FrameStateListener. registerCompilers, which setValidator calls, adds it to the
 * given FrameStateManager, and unregisterCompilers, also run on dispose, removes it from
 * FrameStateManager.getInstance(). On deactivation the listener collects started, live J2EEProcess
 * handlers and asks each one's frame-deactivation UpdatingPolicy to run an update.
 */
package com.intellij.javaee.make;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.FrameStateListener;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.impl.LaterInvocator;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class J2EECompilerManager implements Disposable {
  private static final Logger LOG = Logger.getInstance(J2EECompilerManager.class);

  private final Project myProject;
  private final FrameStateListener myJavaeeCompileRunnable;

  public J2EECompilerManager(final Project project, final CompilerManager compilerManager) {
    myProject = project;

    myJavaeeCompileRunnable = new FrameStateListener() {
      @Override
      public void onFrameDeactivated() {
        // Nothing is updated while the project is disposed or not yet initialized, a compilation
        // is active, or a modal context or modal progress is showing.
        if (!project.isDisposed() && project.isInitialized() &&
            !compilerManager.isCompilationActive() &&
            !LaterInvocator.isInModalContext() &&
            !ProgressManager.getInstance().hasModalProgressIndicator())
        {
          final List<J2EEProcess> processes = getActiveJavaeeProcesses(myProject);
          if (!processes.isEmpty()) {
            makeJavaeeModules(processes);
          }
        }
      }
    };
  }

  /**
   * Returns a new list, or an immutable empty list for a null project.
   */
  private static List<J2EEProcess> getActiveJavaeeProcesses(@Nullable Project project) {
    if (project == null) return Collections.emptyList();

    List<J2EEProcess> activeProcesses = new ArrayList<J2EEProcess>();
    final ProcessHandler[] processes = ExecutionManager.getInstance(project).getRunningProcesses();
    for (ProcessHandler process : processes) {
      if ((process instanceof J2EEProcess)) {
        ProcessHandler jp = process;
        // Only processes whose start has been notified and which are neither terminated nor
        // terminating are collected.
        if ((!jp.isProcessTerminated()) &&
            (!jp.isProcessTerminating()) &&
            (jp.isStartNotified())) {
          activeProcesses.add((J2EEProcess)jp);
        }
      }
    }
    return activeProcesses;
  }

  private void makeJavaeeModules(List<J2EEProcess> processes) {
    try {
      for (J2EEProcess process : processes) {
        final CommonStrategy strategy = process.getCommonStrategy();
        final UpdatingPolicy policy = strategy.getUpdateOnFrameDeactivationPolicy();
        final Executor executor = UpdatingRunningApplicationUtil.getExecutor(process);
        // An update runs only if the strategy has a policy and that policy accepts the
        // configuration, the executor and the frame-deactivation trigger.
        if (!(policy == null || !policy.isAvailableForConfiguration(strategy) || !policy.isAvailableForExecutor(executor) ||
              !policy.isAvailableOnFrameDeactivation())) {
          policy.runUpdate(myProject, null, process.getServerInstance(), (ProcessHandler)process, true);
        }
      }
    }
    catch (Exception e) {
      // The first exception is logged and ends the loop, so the processes after it are not updated
      // in this pass.
      LOG.error(e);
    }
  }

  /**
   * Only adds the listener to the given manager.
   */
  public void setValidator(FrameStateManager saveAndSyncHandler) {
    registerCompilers(saveAndSyncHandler);
  }

  @Override
  public void dispose() {
    unregisterCompilers();
  }

  /**
   * Nothing is removed when getInstance returns null.
   */
  public void unregisterCompilers() {
    final FrameStateManager saveAndSyncHandler = FrameStateManager.getInstance();
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.removeListener(myJavaeeCompileRunnable);
    }
  }

  public void registerCompilers(FrameStateManager saveAndSyncHandler) {
    // A null manager is ignored, leaving the listener unregistered.
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.addListener(myJavaeeCompileRunnable);
    }
  }
}
