// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.safeDelete;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

import java.util.List;

/** Finds what refers to Java elements that are to be deleted (the stand-in's code model resolves no references, so it finds none). */
public class JavaSafeDeleteProcessor {
  public NonCodeUsageSearchInfo findUsages(PsiElement element, PsiElement[] allElementsToDelete, List<UsageInfo> result) {
    return new NonCodeUsageSearchInfo(allElementsToDelete);
  }
}
