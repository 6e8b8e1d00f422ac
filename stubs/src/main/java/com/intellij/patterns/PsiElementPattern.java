// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  public PsiElementPattern<T> with(PatternCondition<? super T> condition) {
    return this;
  }

  public PsiElementPattern<T> and(ElementPattern<?> pattern) {
    return this;
  }
}
