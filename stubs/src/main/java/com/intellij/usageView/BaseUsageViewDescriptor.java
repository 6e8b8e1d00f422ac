// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public class BaseUsageViewDescriptor implements UsageViewDescriptor {
  private final PsiElement[] myElements;

  public BaseUsageViewDescriptor(PsiElement... elements) {
    myElements = elements;
  }

  @Override
  public PsiElement[] getElements() {
    return myElements;
  }
}
