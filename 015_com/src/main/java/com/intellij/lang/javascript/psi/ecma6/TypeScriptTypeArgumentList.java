package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;

/** The type arguments of a type or a call in their angle brackets, as `<string, number>`. */
public interface TypeScriptTypeArgumentList extends JSElement {
  /** The arguments in their order. */
  JSTypeDeclaration @NotNull [] getTypeArguments();
}
