package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.usages.PsiElementUsageTarget;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.rules.PsiElementUsage;

/** What the usage view learns of JavaScript usages. */
public final class JSUsageViewElementsListener {
  private JSUsageViewElementsListener() {
  }

  /** Whether the usage is a JavaScript reference found by its name only: it resolves to none of the searched elements. */
  public static boolean isJavaScriptDynamicUsage(Usage usage, UsageTarget[] targets) {
    PsiElement element = usage instanceof PsiElementUsage ? ((PsiElementUsage)usage).getElement() : null;
    if (!(element instanceof JSReferenceExpression)) return false;
    for (UsageTarget target : targets) {
      if (target instanceof PsiElementUsageTarget && ((JSReferenceExpression)element).isReferenceTo(((PsiElementUsageTarget)target).getElement())) {
        return false;
      }
    }
    return true;
  }
}
