// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  default PsiElement[] getElements() {
    return PsiElement.EMPTY_ARRAY;
  }
}
