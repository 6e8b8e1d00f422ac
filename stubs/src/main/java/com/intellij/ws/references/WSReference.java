// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.references;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/** A web-services reference in a literal, with the message shown where it does not resolve. */
public abstract class WSReference<T extends PsiElement> extends PsiReferenceBase<T> implements EmptyResolveMessageProvider {
  protected WSReference(T element) {
    super(element);
  }

  protected WSReference(T element, TextRange range) {
    super(element, range);
  }

  protected WSReference(T element, boolean soft) {
    super(element, soft);
  }

  @Override
  public String getUnresolvedMessagePattern() {
    return "";
  }
}
