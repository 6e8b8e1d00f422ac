package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** The clause of a generic parameter after {@code =}: the type it takes where no argument is given. */
public interface TypeScriptTypeParameterDefault extends JSElement {
  @Nullable TypeScriptType getTypeElement();
}
