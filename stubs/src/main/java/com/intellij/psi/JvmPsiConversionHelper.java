// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Converts JVM model elements to PSI. */
public class JvmPsiConversionHelper {
  public static JvmPsiConversionHelper getInstance(com.intellij.openapi.project.Project project) {
    return new JvmPsiConversionHelper();
  }

  /** The PSI method of a JVM method: the method itself where it is one, else null. */
  public PsiMethod convertMethod(com.intellij.lang.jvm.JvmMethod method) {
    return method instanceof PsiMethod psiMethod ? psiMethod : null;
  }
}
