/*
 * Holds the usages found for a change of signature and hands them to the usages view, both as
 * given and as the PSI elements they point to.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import org.jetbrains.annotations.NotNull;

/** The usages view of a change of signature: the declarations and calls it changes. */
public class ChangeSignatureUsageViewDescriptor implements UsageViewDescriptor {
  private final UsageInfo[] myUsages;

  public ChangeSignatureUsageViewDescriptor(UsageInfo @NotNull [] usages) {
    myUsages = usages;
  }

  @Override
  public PsiElement[] getElements() {
    // A usage whose element is null is dropped, so this array can be shorter than the usages
    // array.
    return java.util.Arrays.stream(myUsages).map(UsageInfo::getElement).filter(java.util.Objects::nonNull).toArray(PsiElement[]::new);
  }

  @Override
  public UsageInfo[] getUsages() {
    return myUsages;
  }
}
