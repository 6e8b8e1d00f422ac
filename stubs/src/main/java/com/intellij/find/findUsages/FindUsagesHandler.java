// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Finds the usages of one element; its dialog asks for the search's options. */
public class FindUsagesHandler {
  private final PsiElement myElement;
  private final FindUsagesOptions myOptions = new FindUsagesOptions();

  protected FindUsagesHandler(PsiElement element) {
    myElement = element;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  public Project getProject() {
    return myElement.getProject();
  }

  public FindUsagesOptions getFindUsagesOptions(DataContext dataContext) {
    return myOptions;
  }

  /** Elements whose usages are searched with the handler's own. */
  public com.intellij.psi.PsiElement[] getSecondaryElements() {
    return com.intellij.psi.PsiElement.EMPTY_ARRAY;
  }

  public AbstractFindUsagesDialog getFindUsagesDialog(boolean isSingleFile, boolean toShowInNewTab, boolean mustOpenInNewTab) {
    return new CommonFindUsagesDialog(myElement, getProject(), getFindUsagesOptions(null), toShowInNewTab, mustOpenInNewTab, isSingleFile, this);
  }

  /** Gives the processor a usage for each reference to the element; false where the processor stopped. */
  public boolean processElementUsages(PsiElement element, com.intellij.util.Processor<? super com.intellij.usageView.UsageInfo> processor,
                                      FindUsagesOptions options) {
    return com.intellij.psi.search.searches.ReferencesSearch.search(element).forEach((com.intellij.util.Processor<com.intellij.psi.PsiReference>)r -> processor.process(new com.intellij.usageView.UsageInfo(r)));
  }

  /** The references to the target in the scope, which the editor highlights. */
  public java.util.Collection<com.intellij.psi.PsiReference> findReferencesToHighlight(PsiElement target, com.intellij.psi.search.SearchScope searchScope) {
    return com.intellij.psi.search.searches.ReferencesSearch.search(target, searchScope).findAll();
  }
}
