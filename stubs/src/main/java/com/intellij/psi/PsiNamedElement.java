// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.util.IncorrectOperationException;

public interface PsiNamedElement extends PsiElement {


  default javax.swing.Icon getIcon(int p0) {
    return null;
  }

  default String getName() {
    return "";
  }

  default PsiElement setName(String name) throws IncorrectOperationException {
    return null;
  }

  PsiNamedElement[] EMPTY_ARRAY = new PsiNamedElement[0];
}
