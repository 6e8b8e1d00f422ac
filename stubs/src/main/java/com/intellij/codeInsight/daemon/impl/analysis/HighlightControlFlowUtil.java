// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;

/** Java control-flow checks; the stand-in has no control-flow analysis, so no variable counts as assigned. */
public class HighlightControlFlowUtil {
  public static boolean variableDefinitelyAssignedIn(PsiVariable variable, PsiElement context) {
    return false;
  }
}
