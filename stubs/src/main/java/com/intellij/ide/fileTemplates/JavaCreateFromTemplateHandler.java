// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;

/** Makes Java classes from template text. */
public class JavaCreateFromTemplateHandler {
  /** The class the text declares, made in the folder; the stand-in host has no Java parser, so none is made. */
  public static PsiClass createClassOrInterface(Project project, PsiDirectory directory, String content, boolean reformat, String extension) {
    return null;
  }
}
