// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;

public interface PsiMetaData {
  default PsiElement getDeclaration() {
    return null;
  }

  default String getName(PsiElement context) {
    return getName();
  }

  default String getName() {
    return null;
  }

  default void init(PsiElement element) {
  }

  default Object[] getDependencies() {
    return new Object[0];
  }
}
