package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

/**
 * A declaration that cannot be pushed in, with the reason.
 */
public class ConflictUsageInfo extends UsageInfo {
  private final String myMessage;

  public ConflictUsageInfo(PsiElement element, String message) {
    super(element);
    myMessage = message;
  }

  public String getMessage() {
    return myMessage;
  }
}
