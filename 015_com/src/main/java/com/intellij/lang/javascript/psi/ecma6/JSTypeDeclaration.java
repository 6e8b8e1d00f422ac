package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A type written in the code (a type annotation or a type argument), with the type it stands for. */
public interface JSTypeDeclaration extends JSElement {
  JSTypeDeclaration[] EMPTY_ARRAY = new JSTypeDeclaration[0];

  @Nullable JSType getJSType();
}
