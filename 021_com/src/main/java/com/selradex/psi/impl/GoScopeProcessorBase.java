// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

/** A scope processor that keeps the named elements it is given, unless crossed off, and hands them to processInner. */
public abstract class GoScopeProcessorBase extends GoScopeProcessor {
  protected final com.intellij.openapi.util.Ref<com.selradex.psi.GoNamedElement> myResult = com.intellij.openapi.util.Ref.create();
  protected final com.intellij.psi.PsiElement myOrigin;
  private final boolean myIsCompletion;

  public GoScopeProcessorBase(com.intellij.psi.PsiElement origin, com.intellij.psi.PsiElement requestedNameElement, boolean completion) {
    myOrigin = origin;
    myIsCompletion = completion;
  }

  @Override
  public boolean execute(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state) {
    if (!(element instanceof com.selradex.psi.GoNamedElement) || crossOff(element)) return true;
    return processInner((com.selradex.psi.GoNamedElement)element, state);
  }

  protected boolean crossOff(com.intellij.psi.PsiElement element) {
    return false;
  }

  protected boolean processInner(com.selradex.psi.GoNamedElement element, com.intellij.psi.ResolveState state) {
    myResult.set(element);
    return false;
  }

  @Override
  public boolean isCompletion() {
    return myIsCompletion;
  }

  public com.selradex.psi.GoNamedElement getResult() {
    return myResult.get();
  }
}
