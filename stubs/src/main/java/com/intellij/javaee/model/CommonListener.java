// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model;

import com.intellij.psi.PsiClass;

public interface CommonListener extends com.intellij.javaee.model.common.JavaeeModelElement {
  default PsiClass getPsiClass() {
    return null;
  }
}
