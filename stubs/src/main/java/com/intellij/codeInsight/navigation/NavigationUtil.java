// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

import com.intellij.psi.PsiElement;

public final class NavigationUtil {
  private NavigationUtil() {
  }

  /** Opens the element's file in an editor; the stand-in host has no editors. */
  public static void activateFileWithPsiElement(PsiElement element) {
  }
}
