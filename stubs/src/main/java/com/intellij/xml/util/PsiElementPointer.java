// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;

public interface PsiElementPointer {
  default PsiElement getPsiElement() {
    return null;
  }
}
