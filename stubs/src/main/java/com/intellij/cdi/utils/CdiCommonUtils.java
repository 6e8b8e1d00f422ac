// Stand-in for the host platform: only what the parts call.
package com.intellij.cdi.utils;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.Collection;
import java.util.List;

public class CdiCommonUtils {
  public static Collection<PsiMethod> getObservesMethods(PsiClass psiClass) {
    return List.of();
  }

  public static Collection<PsiMethod> getDisposerMethods(PsiClass psiClass) {
    return List.of();
  }
}
