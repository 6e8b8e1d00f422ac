// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;

/** The Java scope walk is the Java support's: nothing is walked here. */
public class PsiScopesUtil {
  public static boolean treeWalkUp(PsiScopeProcessor processor, PsiElement entrance, PsiElement maxScope) {
    return true;
  }

  public static boolean treeWalkUp(PsiScopeProcessor processor, PsiElement entrance, PsiElement maxScope, com.intellij.psi.ResolveState state) {
    PsiElement lastParent = null;
    for (PsiElement scope = entrance; scope != null; lastParent = scope, scope = scope.getContext()) {
      if (!scope.processDeclarations(processor, state, lastParent, entrance)) return false;
      if (scope == maxScope) break;
    }
    return true;
  }
}
