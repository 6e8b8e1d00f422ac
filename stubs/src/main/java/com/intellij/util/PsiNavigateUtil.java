// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.psi.PsiElement;

/** Opens an element in the editor (the stand-in host has no editor: nothing happens). */
public class PsiNavigateUtil {
  public static void navigate(PsiElement element) {
  }
}
