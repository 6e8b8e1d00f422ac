// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public final class CreateClassUtil {
  private CreateClassUtil() {
  }

  /** The class made from the named file template in the folder; the stand-in host has no Java templates, so none. */
  public static PsiElement createClassNamed(String qualifiedName, java.util.Properties attributes, String templateName, PsiDirectory directory) {
    return null;
  }
}
