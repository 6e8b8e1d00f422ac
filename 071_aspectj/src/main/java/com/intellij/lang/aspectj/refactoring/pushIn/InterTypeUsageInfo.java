package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

/**
 * An inter-type declaration (or a "declare @type") to push in: the aspect it comes from, the class it goes into, and
 * the part of it that the preview shows.
 */
public class InterTypeUsageInfo extends UsageInfo {
  private final PsiAspect mySource;
  private final PsiClass myTarget;

  public InterTypeUsageInfo(PsiElement element, PsiAspect source, PsiClass target, TextRange range) {
    super(element, range.getStartOffset(), range.getEndOffset());
    mySource = source;
    myTarget = target;
  }

  public PsiAspect getSource() {
    return mySource;
  }

  public PsiClass getTarget() {
    return myTarget;
  }
}
