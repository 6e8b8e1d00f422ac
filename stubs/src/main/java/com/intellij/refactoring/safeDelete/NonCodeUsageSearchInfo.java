// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.safeDelete;

import com.intellij.psi.PsiElement;

/** Where a safe delete also looks for the element's name outside code. */
public class NonCodeUsageSearchInfo {
  private final PsiElement[] myElements;

  public NonCodeUsageSearchInfo(PsiElement[] elements) {
    myElements = elements;
  }

  public PsiElement[] getElements() {
    return myElements;
  }
}
