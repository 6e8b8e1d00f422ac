// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** The find-usages dialog of an element with no options of its own kind. */
public class CommonFindUsagesDialog extends AbstractFindUsagesDialog {
  protected final PsiElement myPsiElement;

  public CommonFindUsagesDialog(PsiElement element, Project project, FindUsagesOptions findUsagesOptions, boolean toShowInNewTab,
                                boolean mustOpenInNewTab, boolean isSingleFile, FindUsagesHandler handler) {
    super(project, findUsagesOptions, toShowInNewTab, mustOpenInNewTab, isSingleFile, true, true);
    myPsiElement = element;
  }
}
