// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public interface MethodSignature {
  MethodSignature[] EMPTY_ARRAY = new MethodSignature[0];

  default String getName() {
    return "";
  }

  default PsiType[] getParameterTypes() {
    return PsiType.EMPTY_ARRAY;
  }
}
