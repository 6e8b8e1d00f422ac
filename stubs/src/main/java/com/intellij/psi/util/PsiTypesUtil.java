// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

public class PsiTypesUtil {
  public static PsiClass getPsiClass(PsiType type) {
    return null;
  }
}
