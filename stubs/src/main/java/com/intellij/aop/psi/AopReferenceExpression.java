// Stand-in for the host platform: only what the parts call.
package com.intellij.aop.psi;

import com.intellij.psi.PsiElement;

/** A reference in a pointcut expression. */
public interface AopReferenceExpression extends PsiElement {
  PsiElement resolve();
}
