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

  public RenameProcessor(Project project, PsiElement element, String newName, boolean isSearchInComments,
                         boolean isSearchTextOccurrences) {
    super(project);
    myElement = element;
    myNewName = newName;
  }

  @Override
  public UsageInfo[] findUsages() {
    List<UsageInfo> usages = new ArrayList<>();
    for (PsiReference reference : ReferencesSearch.search(myElement).findAll()) {
      usages.add(new MoveRenameUsageInfo(reference, myElement));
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
  }
}
