// Stand-in for the host platform: only what the parts call.
package com.selradex.quickfix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;

public class GoCreateWrapperTypeQuickFix implements LocalQuickFix, IntentionAction {
  public GoCreateWrapperTypeQuickFix(PsiElement element) {
  }

  @Override
  public String getFamilyName() {
    return "";
  }
}
