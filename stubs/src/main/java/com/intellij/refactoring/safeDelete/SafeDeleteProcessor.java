// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Deletes elements that nothing uses, after looking for their usages. */
public class SafeDeleteProcessor {
  private final PsiElement[] myElements;

  protected SafeDeleteProcessor(PsiElement[] elements) {
    myElements = elements;
  }

  public static SafeDeleteProcessor createInstance(Project project, Runnable prepareSuccessfulCallback, PsiElement[] elementsToDelete,
                                                   boolean isSearchInComments, boolean isSearchNonJava) {
    return new SafeDeleteProcessor(elementsToDelete);
  }

  /** Deletes each element that nothing outside the elements uses; one still used is kept, and its usages are printed. */
  public void run() {
    for (PsiElement element : myElements) {
      java.util.List<com.intellij.psi.PsiReference> usages = new java.util.ArrayList<>();
      for (com.intellij.psi.PsiReference reference : com.intellij.psi.search.searches.ReferencesSearch.search(element).findAll()) {
        if (java.util.Arrays.stream(myElements).noneMatch(e -> com.intellij.psi.util.PsiTreeUtil.isAncestor(e, reference.getElement(), false))) {
          usages.add(reference);
        }
      }
      if (usages.isEmpty()) element.delete();
      else System.out.println("Safe delete: " + element + " is still used " + usages.size() + " time(s); not deleted");
    }
  }
}
