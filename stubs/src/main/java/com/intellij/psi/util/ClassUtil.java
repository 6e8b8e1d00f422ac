// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;

public class ClassUtil {
  public static PsiClass findPsiClassByJVMName(PsiManager manager, String jvmClassName) {
    return null;
  }

  /** The stand-in has no code model, so no class is found. */
  public static PsiClass findPsiClass(PsiManager manager, String qualifiedName, PsiClass context, boolean jvmCompatible) {
    return null;
  }
}
