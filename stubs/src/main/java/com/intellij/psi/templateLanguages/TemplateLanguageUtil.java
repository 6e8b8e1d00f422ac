// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiFile;

/** Helpers of template languages. */
public class TemplateLanguageUtil {
  /** The file of the template language in the file's view; the file itself in the stand-in. */
  public static PsiFile getBaseFile(PsiFile file) {
    return file;
  }
}
