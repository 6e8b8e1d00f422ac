package com.intellij.websocket.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;

/**
 * A reference provider that knows the pattern of the elements it serves and registers itself under it.
 */
public abstract class WebSocketReferenceProvider extends PsiReferenceProvider {
  public abstract ElementPattern<? extends PsiElement> getPattern();

  public void register(PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(getPattern(), this);
  }
}
