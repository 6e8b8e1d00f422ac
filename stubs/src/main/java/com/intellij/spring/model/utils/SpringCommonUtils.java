// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

public class SpringCommonUtils {
  public static PsiClass findLibraryClass(Module module, String className) {
    return null;
  }

  public static boolean isConfigurationOrMeta(PsiClass psiClass) {
    return false;
  }
}
