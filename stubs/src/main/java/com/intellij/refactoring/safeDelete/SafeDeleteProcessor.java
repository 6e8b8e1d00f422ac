// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Deletes elements that nothing uses. */
public class SafeDeleteProcessor {
  private final PsiElement[] myElements;

  protected SafeDeleteProcessor(PsiElement[] elements) {
    myElements = elements;
  }

  public static SafeDeleteProcessor createInstance(Project project, Runnable prepareSuccessfulCallback, PsiElement[] elementsToDelete,
                                                   boolean isSearchInComments, boolean isSearchNonJava) {
    return new SafeDeleteProcessor(elementsToDelete);
  }

  public void run() {
    for (PsiElement element : myElements) element.delete();
  }
}
