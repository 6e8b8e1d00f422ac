// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.refactor.move;

import com.intellij.psi.PsiElement;
import com.selradex.psi.GoFile;

/** The Go plug-in's move of declarations between packages. */
public class GoMoveDeclarationProcessor {
  /**
   * Qualifies the reference with the package name and has its file import the path; gives the file changed.
   * The stand-in builds no tree, so nothing is edited and the reference's file is given.
   */
  public static GoFile updateExpression(PsiElement element, String packageName, String importPath) {
    return element != null && element.getContainingFile() instanceof GoFile file ? file : null;
  }
}
