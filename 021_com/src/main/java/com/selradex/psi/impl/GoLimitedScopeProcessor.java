// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

/** Passes on only the elements that lie within the scope owner. */
public class GoLimitedScopeProcessor extends GoScopeProcessor {
  private final GoScopeProcessor myDelegate;
  private final com.intellij.psi.PsiElement myScopeOwner;

  public GoLimitedScopeProcessor(GoScopeProcessor delegate, com.intellij.psi.PsiElement scopeOwner) {
    myDelegate = delegate;
    myScopeOwner = scopeOwner;
  }

  @Override
  public boolean execute(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state) {
    return !com.intellij.psi.util.PsiTreeUtil.isAncestor(myScopeOwner, element, false) || myDelegate.execute(element, state);
  }

  @Override
  public boolean isCompletion() {
    return myDelegate.isCompletion();
  }
}
