// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.GeneralSettings;
import com.intellij.openapi.project.Project;

/** Asks whether a running process is to be stopped; with no one to ask, it is stopped. */
public class TerminateRemoteProcessDialog {
  public static GeneralSettings.ProcessCloseConfirmation show(Project project, String sessionName, ProcessHandler processHandler) {
    processHandler.destroyProcess();
    return GeneralSettings.ProcessCloseConfirmation.TERMINATE;
  }
}
