package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A proxy that also keeps the element whose declarations it is made of (an alias to overloads). */
public interface TypeScriptProxyImplicitElementWithBackingItem {
  /** The element the proxy is made from. */
  @Nullable PsiElement getBackingElement();

  @Nullable PsiElement getExplicitElement();
}
