package com.intellij.dupLocator.util;

import com.intellij.psi.PsiElement;

/**
 * One occurrence of a duplicate: the code elements it spans.
 */
public class PsiFragment {
  private final PsiElement[] myElements;

  public PsiFragment(PsiElement... elements) {
    myElements = elements;
  }

  public PsiElement[] getElements() {
    return myElements;
  }
}
