// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiClass;

public class CreateMethodQuickFix implements LocalQuickFix {
  /** The fix that creates the method in the class; the stand-in writes no Java code and offers none. */
  public static CreateMethodQuickFix createFix(PsiClass targetClass, String signature, String body) {
    return null;
  }
}
