// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

public class GoExpressionEvaluator {
  /** Whether one of the usages in the range has its address taken ("&v"). */
  public static boolean hasTakeAddressOperationInRange(List<PsiElement> usages, TextRange range) {
    for (PsiElement usage : usages) {
      if (range.contains(usage.getTextRange()) && usage.getParent() instanceof com.selradex.psi.GoUnaryExpr
          && usage.getParent().getText().startsWith("&")) return true;
    }
    return false;
  }
}
