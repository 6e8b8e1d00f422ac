// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiElement;

import java.util.Collection;

public abstract class PersistenceHelper {
  public static PersistenceHelper getHelper() {
    return ApplicationManager.getApplication().getService(PersistenceHelper.class);
  }

  public ManipulatorsRegistry getManipulatorsRegistry() {
    return null;
  }

  public PersistenceModelBrowser createModelBrowser() {
    return null;
  }

  public PersistenceModelBrowser getSharedModelBrowser() {
    return null;
  }

  /**
   * Runs none of the runnables in this stub; the host runs them together as one write command.
   */
  public void runCompositeWriteCommandAction(Project project, String actionName, Collection<PsiElement> affectedElements,
                                             Ref<ProgressIndicator> indicatorRef, Runnable... runnables) {
  }
}
