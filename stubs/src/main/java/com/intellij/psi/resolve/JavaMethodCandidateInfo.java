// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.resolve;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;

/** A method found by a method resolve, with its substitutor. */
public class JavaMethodCandidateInfo {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;

  public JavaMethodCandidateInfo(PsiMethod method, PsiSubstitutor substitutor) {
    myMethod = method;
    mySubstitutor = substitutor;
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }
}
