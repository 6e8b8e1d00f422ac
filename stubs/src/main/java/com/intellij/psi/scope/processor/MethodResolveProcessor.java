// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope.processor;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

public class MethodResolveProcessor {
  /** The methods of the class and of its supers. */
  public static PsiMethod[] getAllMethods(PsiClass psiClass) {
    return psiClass.getAllMethods();
  }
}
