package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;

/** The file references of an include's path: the path's parts, from the offset in the element. */
public class JspxIncludePathReferenceProvider {
  private JspxIncludePathReferenceProvider() {
  }

  public static FileReferenceSet getFileReferenceSet(String path, PsiElement element, int offset, PsiReferenceProvider provider) {
    return new FileReferenceSet(path, element, offset, provider, true);
  }
}
