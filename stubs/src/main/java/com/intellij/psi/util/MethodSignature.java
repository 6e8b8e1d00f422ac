// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public interface MethodSignature {
  default String getName() {
    return "";
  }

  default PsiType[] getParameterTypes() {
    return PsiType.EMPTY_ARRAY;
  }
}
