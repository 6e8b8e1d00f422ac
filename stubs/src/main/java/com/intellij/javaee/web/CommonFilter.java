// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.psi.PsiClass;

public interface CommonFilter {
  default PsiClass getPsiClass() {
    return null;
  }
}
