// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiMethod;

/** Takes the members that an expression's resolving walks over; false stops the walk. */
public interface ELElementProcessor {
  default boolean processMethod(PsiMethod method) {
    return true;
  }
}
