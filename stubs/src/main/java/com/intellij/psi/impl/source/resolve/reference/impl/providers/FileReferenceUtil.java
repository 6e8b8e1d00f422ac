// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class FileReferenceUtil {
  public static PsiFile findFile(PsiElement element) {
    return null;
  }
}
