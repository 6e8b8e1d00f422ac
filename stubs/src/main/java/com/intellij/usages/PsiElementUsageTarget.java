// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

import com.intellij.psi.PsiElement;

/** A usage view's target that is an element. */
public interface PsiElementUsageTarget extends UsageTarget {
  PsiElement getElement();
}
