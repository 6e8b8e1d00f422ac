// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;

public class JavaPsiImplementationHelper {
  public static JavaPsiImplementationHelper getInstance(Project project) {
    return new JavaPsiImplementationHelper();
  }

  /** The Java language level of the file (the stand-in's is the highest). */
  public LanguageLevel getEffectiveLanguageLevel(VirtualFile virtualFile) {
    return LanguageLevel.HIGHEST;
  }
}
