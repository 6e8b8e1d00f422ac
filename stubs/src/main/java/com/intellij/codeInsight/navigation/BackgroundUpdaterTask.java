// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

/** A task that adds further targets to an open list of targets while a search goes on; the stand-in shows no list. */
public abstract class BackgroundUpdaterTask {
  public BackgroundUpdaterTask(com.intellij.openapi.project.Project project, String title, java.util.Comparator<com.intellij.psi.PsiElement> comparator) {
  }

  public abstract String getCaption(int size);

  public void run(com.intellij.openapi.progress.ProgressIndicator indicator) {
  }

  /** Adds an element found; false where the list wants no more. */
  public boolean updateComponent(com.intellij.psi.PsiElement element) {
    return true;
  }
}
