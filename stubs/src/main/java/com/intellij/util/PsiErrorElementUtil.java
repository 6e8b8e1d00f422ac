// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public class PsiErrorElementUtil {
  public static boolean hasErrors(Project project, VirtualFile file) {
    return false;
  }

  public static boolean hasErrors(PsiFile file) {
    return false;
  }
}
