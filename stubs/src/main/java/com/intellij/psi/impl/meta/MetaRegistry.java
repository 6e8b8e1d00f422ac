// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.meta;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;

public class MetaRegistry {
  public static PsiMetaData getMetaBase(PsiElement element) {
    return null;
  }
}
