// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint.api.impls;

public class MethodParameterInfoHandler {
  public static String updateMethodPresentation(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiSubstitutor substitutor,
                                                com.intellij.lang.parameterInfo.ParameterInfoUIContext context) {
    return null;
  }
}
