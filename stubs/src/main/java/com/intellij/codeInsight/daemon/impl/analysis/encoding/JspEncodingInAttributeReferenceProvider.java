// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class JspEncodingInAttributeReferenceProvider extends com.intellij.psi.PsiReferenceProvider {
  public static PsiReference[] getReferencesByElement(PsiElement element) {
    return PsiReference.EMPTY_ARRAY;
  }
}
