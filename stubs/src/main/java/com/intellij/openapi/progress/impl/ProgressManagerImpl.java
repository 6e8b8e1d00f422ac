// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.impl;

public class ProgressManagerImpl extends CoreProgressManager {

  public com.intellij.openapi.progress.impl.CoreProgressManager.TaskRunnable createTaskRunnable(com.intellij.openapi.progress.Task task, com.intellij.openapi.progress.ProgressIndicator indicator, Runnable continuation) { return null; }

  public void finishTask(com.intellij.openapi.progress.Task task, boolean canceled, Throwable error) { }
}
