// Stand-in for the host platform: only what the parts call.
package com.intellij.aop.psi;

/** A pointcut expression that is one reference. */
public interface PsiPointcutReferenceExpression extends PsiPointcutExpression {
  AopReferenceExpression getReferenceExpression();
}
