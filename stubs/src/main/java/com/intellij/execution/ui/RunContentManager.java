// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;

public class RunContentManager {
  private static final RunContentManager instance = new RunContentManager();

  public static RunContentManager getInstance(Project project) {
    return instance;
  }

  /** Closes the run's tab: the descriptor leaves the ones shown. */
  public boolean removeRunContent(Executor executor, RunContentDescriptor descriptor) {
    return myShown.remove(descriptor);
  }

  private final java.util.List<RunContentDescriptor> myShown = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Shows the run's tab: the stand-in keeps the descriptors shown. */
  public void showRunContent(Executor executor, RunContentDescriptor descriptor) {
    myShown.add(descriptor);
  }

  public java.util.List<RunContentDescriptor> getAllDescriptors() {
    return myShown;
  }

  public void toFrontRunContent(Executor executor, com.intellij.execution.process.ProcessHandler handler) {
  }
}
