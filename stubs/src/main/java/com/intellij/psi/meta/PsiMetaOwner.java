// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;

public interface PsiMetaOwner extends PsiElement {
  default PsiMetaData getMetaData() {
    return null;
  }
}
