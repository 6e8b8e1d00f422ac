// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;

/** Gives the find-usages handler of the elements it knows (point com.intellij.findUsagesHandlerFactory). */
public abstract class FindUsagesHandlerFactory {
  public boolean canFindUsages(PsiElement element) {
    return false;
  }

  public FindUsagesHandler createFindUsagesHandler(PsiElement element, boolean forHighlightUsages) {
    return null;
  }
}
