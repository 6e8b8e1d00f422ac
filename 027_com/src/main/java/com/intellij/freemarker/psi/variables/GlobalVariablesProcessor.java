package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * Hands on to the wrapped processor only the variables that assignments declare, so that a walk up from a place
 * offers what ".globals" or ".dataModel" hold (the state says which kind of assignment) and not the macros,
 * parameters and loop variables on the way.
 */
class GlobalVariablesProcessor implements PsiScopeProcessor {
  private final PsiScopeProcessor myDelegate;

  GlobalVariablesProcessor(PsiScopeProcessor delegate) {
    myDelegate = delegate;
  }

  @Override
  public boolean execute(PsiElement element, ResolveState state) {
    return !(element instanceof FtlAssignmentDeclaration) || myDelegate.execute(element, state);
  }

  @Override
  public <T> T getHint(Key<T> hintKey) {
    return myDelegate.getHint(hintKey);
  }
}
