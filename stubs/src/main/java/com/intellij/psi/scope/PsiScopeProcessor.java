// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface PsiScopeProcessor {
  boolean execute(PsiElement element, ResolveState state);
}
