// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

/** Takes the named elements that a resolve walk meets. */
public class GoScopeProcessor implements com.intellij.psi.scope.PsiScopeProcessor {
  @Override
  public boolean execute(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state) {
    return true;
  }

  public boolean isCompletion() {
    return false;
  }

  /** The name looked for; null when any name will do. */
  public String getDesiredName() {
    return null;
  }
}
