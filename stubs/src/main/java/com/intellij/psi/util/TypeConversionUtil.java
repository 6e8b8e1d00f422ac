// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;

public final class TypeConversionUtil {
  /** Whether a value of the right type may be assigned to the left type: the same type, or a class that inherits from the left's class. */
  public static boolean isAssignable(PsiType left, PsiType right, boolean allowUncheckedConversion) {
    if (left == null || right == null) {
      return false;
    }
    if (left.equals(right) || left.getCanonicalText().equals(right.getCanonicalText())) {
      return true;
    }
    return left instanceof PsiClassType leftClass && leftClass.resolve() != null && right instanceof PsiClassType rightClass
           && InheritanceUtil.isInheritorOrSelf(rightClass.resolve(), leftClass.resolve(), true);
  }
}
