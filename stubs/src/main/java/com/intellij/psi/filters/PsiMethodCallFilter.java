// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;

import java.util.Arrays;

/** Takes a call of one of the named methods of the class. */
public class PsiMethodCallFilter implements ElementFilter {
  private final String myClassName;
  private final String[] myMethodNames;

  public PsiMethodCallFilter(String className, String... methodNames) {
    myClassName = className;
    myMethodNames = methodNames;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof PsiMethodCallExpression)) return false;
    PsiMethodCallExpression call = (PsiMethodCallExpression)element;
    if (!Arrays.asList(myMethodNames).contains(call.getMethodExpression().getReferenceName())) return false;
    PsiMethod method = call.resolveMethod();
    PsiClass owner = method == null ? null : method.getContainingClass();
    return owner != null && myClassName.equals(owner.getQualifiedName());
  }
}
