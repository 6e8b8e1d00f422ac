// Stand-in for the host platform: only what the parts call.
package com.sixrr.inspectjs.control;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class JSSimplifyIfStatementFix {
  /** An if whose condition is constant is replaced by the branch taken (its condition, branch and else are its composite children in order); none taken, it goes. */
  public static void simplifyConstantStatement(PsiElement statement, boolean isFalse) {
    List<PsiElement> parts = new ArrayList<>();
    for (PsiElement child = statement.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getFirstChild() != null) parts.add(child);
    }
    int taken = isFalse ? 2 : 1;
    if (taken < parts.size()) statement.replace(parts.get(taken));
    else statement.delete();
  }
}
