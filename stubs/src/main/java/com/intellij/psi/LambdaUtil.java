// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class LambdaUtil {
  /** Whether the type is an interface with one abstract method; the stand-in's code model knows no such types. */
  public static boolean isFunctionalType(PsiType type) {
    return getFunctionalInterfaceMethod(type) != null;
  }

  public static PsiMethod getFunctionalInterfaceMethod(PsiType functionalInterfaceType) {
    return null;
  }

  public static PsiType getFunctionalInterfaceReturnType(PsiType functionalInterfaceType) {
    PsiMethod method = getFunctionalInterfaceMethod(functionalInterfaceType);
    return method == null ? null : method.getReturnType();
  }

  public static PsiMethod getFunctionalInterfaceMethod(PsiClass aClass) {
    return null;
  }
}
