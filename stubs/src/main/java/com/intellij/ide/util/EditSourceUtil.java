// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

public class EditSourceUtil {
  public static boolean canNavigate(PsiElement element) {
    return false;
  }
}
