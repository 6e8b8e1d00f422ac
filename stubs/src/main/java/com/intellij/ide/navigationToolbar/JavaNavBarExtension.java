// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.navigationToolbar;

import com.intellij.psi.PsiElement;

/** The navigation bar's Java elements. */
public class JavaNavBarExtension {
  /** The element the bar shows for the given one. */
  public PsiElement adjustElement(PsiElement psiElement) {
    return psiElement;
  }
}
