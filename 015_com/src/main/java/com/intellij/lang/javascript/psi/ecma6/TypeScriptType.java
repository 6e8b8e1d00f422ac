package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A type written in TypeScript code.
 */
public interface TypeScriptType extends JSElement, JSTypeDeclaration {
  /** The type it stands for, worked out from the code; null where it stands for none. */
  default @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSType calculateType() {
    return null;
  }

  @Override
  default @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSType getJSType() {
    return calculateType();
  }
}
