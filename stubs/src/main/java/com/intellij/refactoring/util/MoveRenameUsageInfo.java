// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;

public class MoveRenameUsageInfo extends UsageInfo {
  private final PsiReference myReference;
  private final PsiElement myReferencedElement;

  public MoveRenameUsageInfo(PsiReference reference, PsiElement referencedElement) {
    super(reference);
    myReference = reference;
    myReferencedElement = referencedElement;
  }

  public PsiReference getReference() {
    return myReference;
  }

  public PsiElement getReferencedElement() {
    return myReferencedElement;
  }
}
