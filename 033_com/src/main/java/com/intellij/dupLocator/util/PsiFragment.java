package com.intellij.dupLocator.util;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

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

  /** The usage of the fragment's first element, while it is valid; else null. */
  public UsageInfo getUsageInfo() {
    if (myElements.length == 0 || myElements[0] == null || !myElements[0].isValid()) return null;
    return new UsageInfo(myElements[0]);
  }
}
