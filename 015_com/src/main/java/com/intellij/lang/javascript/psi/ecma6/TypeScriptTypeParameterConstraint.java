package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** The clause of a generic parameter after {@code extends}: the type its arguments must be. */
public interface TypeScriptTypeParameterConstraint extends JSElement {
  @Nullable TypeScriptType getTypeElement();
}
