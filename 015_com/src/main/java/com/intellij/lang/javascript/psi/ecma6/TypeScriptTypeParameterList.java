package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;

/** The generic parameters of a declaration, in their angle brackets. */
public interface TypeScriptTypeParameterList extends JSElement {
  TypeScriptTypeParameter @NotNull [] getTypeParameters();
}
