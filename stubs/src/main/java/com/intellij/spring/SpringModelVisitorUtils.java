// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.psi.PsiFile;

import java.util.Set;

public class SpringModelVisitorUtils {
  public static Set<PsiFile> getConfigFiles(CommonSpringModel model) {
    return Set.of();
  }

  public static boolean hasComponentScans(CommonSpringModel model) {
    return false;
  }
}
