/*
 * Hands a service process handler to the tool window manager under this service's console id. Each
 * call is posted to the UI thread with invokeLater, so it may be called from any thread, and it is
 * skipped if the project is disposed by the time it runs.
 */
package com.intellij.lang.javascript.service;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Shows a service process's output in its console of the service's tool window. */
public class JSLanguageServiceProcessConnector implements JSLanguageServiceQueue.ProcessConnector {
  @NotNull private final Project myProject;
  @NotNull private final String myConsoleId;
  @NotNull private final JSLanguageServiceToolWindowManager myManager;

  public JSLanguageServiceProcessConnector(@NotNull Project project, @NotNull String consoleId, @NotNull JSLanguageServiceToolWindowManager manager) {
    myProject = project;
    myConsoleId = consoleId;
    myManager = manager;
  }

  @Override
  public void connectToProcessHandler(@NotNull ProcessHandler processHandler) {
    ApplicationManager.getApplication().invokeLater(() -> {
      // The disposal check sits inside the runnable because the project can close between posting
      // and running.
      if (!myProject.isDisposed()) myManager.connectToProcessHandler(myConsoleId, processHandler);
    });
  }

  @Override
  public void disconnectFromProcessHandler(boolean closeAssociatedConsoleView) {
    ApplicationManager.getApplication().invokeLater(() -> {
      // The closeAssociatedConsoleView flag is passed on to the manager unchanged, together with
      // the same console id used for connecting.
      if (!myProject.isDisposed()) myManager.disconnectFromProcessHandler(myConsoleId, closeAssociatedConsoleView);
    });
  }
}
