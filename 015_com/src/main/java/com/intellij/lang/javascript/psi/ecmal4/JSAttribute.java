package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

/** ActionScript's metadata attribute, {@code [Event(name="a")]}. */
public interface JSAttribute extends JSElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

}
