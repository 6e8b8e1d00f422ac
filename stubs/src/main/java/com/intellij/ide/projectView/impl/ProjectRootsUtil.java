// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl;

import com.intellij.psi.PsiFile;

public class ProjectRootsUtil {
  public static boolean isInTestSource(PsiFile file) {
    return false;
  }
}
