// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiMethod;

/** A method that a generate action offers. */
public class PsiMethodMember implements ClassMember {
  private final PsiMethod myMethod;

  public PsiMethodMember(PsiMethod method) {
    myMethod = method;
  }

  public PsiMethod getElement() {
    return myMethod;
  }
}
