// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public class AppUIUtil {
  /** Runs on the UI thread (the stand-in's application runs it at once), unless the condition holds by then. */
  public static void invokeOnEdt(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
    ApplicationManager.getApplication().invokeLater(runnable, expired);
  }

  /** Runs on the UI thread (the stand-in's application runs it at once). */
  public static void invokeOnEdt(Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }

  /** Runs on the UI thread, unless the project is closed by then. */
  public static void invokeLaterIfProjectAlive(Project project, Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!project.isDisposed()) runnable.run();
    });
  }
}
