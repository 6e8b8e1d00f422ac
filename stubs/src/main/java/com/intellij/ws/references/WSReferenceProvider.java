// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;

/** A reference provider that tells where its references stand. */
public abstract class WSReferenceProvider extends PsiReferenceProvider {
  public abstract ElementPattern<? extends PsiElement> getPattern();
}
