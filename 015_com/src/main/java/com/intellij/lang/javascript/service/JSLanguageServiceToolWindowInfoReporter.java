/*
 * Routes each report of a service to its tool window manager: error lists, starting-error text and
 * the process name are each posted to the UI thread with invokeLater. A report is dropped if the
 * project is disposed before it runs. The service name is fixed at construction and is returned
 * directly, without the UI thread.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports a service's errors, its starting error and its process name in the service's tool window. */
public class JSLanguageServiceToolWindowInfoReporter implements JSAsyncLanguageServiceBase.JSLanguageServiceInfoReporter {
  @NotNull private final Project myProject;
  @NotNull private final String myServiceName;
  @NotNull private final JSLanguageServiceToolWindowManager myManager;
  /**
   * Passed along with every error list to the manager's logCurrentErrors; the reporter does
   * nothing else with it.
   */
  private final boolean mySetActive;

  public JSLanguageServiceToolWindowInfoReporter(@NotNull Project project, @NotNull String serviceName,
                                                 @NotNull JSLanguageServiceToolWindowManager manager, boolean setActive) {
    myProject = project;
    myServiceName = serviceName;
    myManager = manager;
    mySetActive = setActive;
  }

  @Override
  public void logCurrentErrors(@Nullable VirtualFile file, @NotNull List<JSAnnotationError> results) {
    ApplicationManager.getApplication().invokeLater(() -> {
      // The file argument is not passed on: the manager receives only the error list and the flag.
      if (!myProject.isDisposed()) myManager.logCurrentErrors(results, mySetActive);
    });
  }

  @Override
  public @NotNull String getPresentableServiceName() {
    return myServiceName;
  }

  @Override
  public void startingError(@NotNull String message) {
    ApplicationManager.getApplication().invokeLater(() -> {
      // A starting error is shown as the manager's progress text, not logged as an error entry.
      if (!myProject.isDisposed()) myManager.setProgressText(message);
    });
  }

  @Override
  public void setProcess(@Nullable String name) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!myProject.isDisposed()) myManager.setName(name);
    });
  }
}
