// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.lang.jsp.extractInclude;

import com.intellij.psi.PsiElement;

/** The extract-include refactoring of the host: the text of a new file made from a range of markup. */
public class ExtractJspIncludeFileHandler {
  public static String getNewFileText(PsiElement first, PsiElement last, String prologue) {
    StringBuilder text = new StringBuilder(prologue == null ? "" : prologue);
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      text.append(e.getText());
      if (e == last) break;
    }
    return text.toString();
  }
}
