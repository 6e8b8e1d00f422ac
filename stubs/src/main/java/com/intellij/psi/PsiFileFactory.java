// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public class PsiFileFactory {
  private static final PsiFileFactory instance = new PsiFileFactory();

  public static PsiFileFactory getInstance(Project project) {
    return instance;
  }

  /** The stand-in host parses no text: there is no file. */
  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return null;
  }

  public PsiFile createFileFromText(Language language, CharSequence text) {
    return null;
  }
}
