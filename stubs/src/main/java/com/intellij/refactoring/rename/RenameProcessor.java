// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.util.MoveRenameUsageInfo;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.List;

/** Renames the element and the references that the stand-in search finds, without preview. */
public class RenameProcessor extends BaseRefactoringProcessor {
  private final PsiElement myElement;
  private final String myNewName;
  private final com.intellij.psi.search.SearchScope myScope;
  /** More elements renamed with the element, each to its new name. */
  private final java.util.Map<PsiElement, String> myMoreElements = new java.util.LinkedHashMap<>();

  public RenameProcessor(Project project, PsiElement element, String newName, boolean isSearchInComments,
                         boolean isSearchTextOccurrences) {
    this(project, element, newName, null, isSearchInComments, isSearchTextOccurrences);
  }

  public RenameProcessor(Project project, PsiElement element, String newName, com.intellij.psi.search.SearchScope refactoringScope,
                         boolean isSearchInComments, boolean isSearchTextOccurrences) {
    super(project);
    myElement = element;
    myNewName = newName;
    myScope = refactoringScope;
  }

  public void addElement(PsiElement element, String newName) {
    myMoreElements.put(element, newName);
  }

  @Override
  public UsageInfo[] findUsages() {
    List<UsageInfo> usages = new ArrayList<>();
    java.util.Set<List<Object>> places = new java.util.HashSet<>();
    for (PsiReference reference : (myScope == null ? ReferencesSearch.search(myElement) : ReferencesSearch.search(myElement, myScope)).findAll()) {
      // one usage a place: a second reference at the same range of the same element is the same usage
      if (places.add(List.of(reference.getElement(), reference.getRangeInElement()))) usages.add(new MoveRenameUsageInfo(reference, myElement));
    }
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected void performRefactoring(UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      PsiReference reference = usage instanceof MoveRenameUsageInfo ? ((MoveRenameUsageInfo)usage).getReference() : null;
      if (reference != null) reference.handleElementRename(myNewName);
    }
    if (myElement instanceof PsiNamedElement) ((PsiNamedElement)myElement).setName(myNewName);
    myMoreElements.forEach((element, name) -> {
      if (element instanceof PsiNamedElement) ((PsiNamedElement)element).setName(name);
    });
  }
}
