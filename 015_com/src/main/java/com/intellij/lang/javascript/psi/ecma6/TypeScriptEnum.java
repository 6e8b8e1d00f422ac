package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.NotNull;

/** An enum declaration. */
public interface TypeScriptEnum extends JSQualifiedNamedElement {
  TypeScriptEnumField @NotNull [] getFields();

  /** The classes an enum is made from: none. */
  default com.intellij.lang.javascript.psi.ecmal4.JSClass @NotNull [] getSupers() {
    return new com.intellij.lang.javascript.psi.ecmal4.JSClass[0];
  }

  /** Whether every member's value is known while compiling. */
  boolean hasConstValues();
}
