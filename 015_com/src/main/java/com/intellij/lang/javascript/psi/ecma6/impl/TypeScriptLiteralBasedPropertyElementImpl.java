package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A property a type has by a string literal key ({@code "a"} of {@code {[K in "a" | "b"]: T}}), the literal being where it is declared. */
public class TypeScriptLiteralBasedPropertyElementImpl extends JSLocalImplicitElementImpl {
  public TypeScriptLiteralBasedPropertyElementImpl(@NotNull String name, @NotNull PsiElement owner) {
    super(name, (JSType)null, owner, JSImplicitElement.Type.Property);
  }
}
