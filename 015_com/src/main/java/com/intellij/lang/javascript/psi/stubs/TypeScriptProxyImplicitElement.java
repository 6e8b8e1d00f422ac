package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** An implicit element that stands for an element written in the code (a member of a merged or mapped type). */
public interface TypeScriptProxyImplicitElement extends JSImplicitElement {
  /** The written element it stands for; null where there is none. */
  @Nullable PsiElement getExplicitElement();
}
