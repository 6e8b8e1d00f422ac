// Stand-in for the host platform: only what the parts call.
package com.intellij.aop.psi;

import com.intellij.psi.PsiElement;

/** A pointcut expression of the AOP support's pointcut language. */
public interface PsiPointcutExpression extends PsiElement {
}
