package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import org.jetbrains.annotations.NotNull;

/** A tuple type, {@code [A, b?: B, ...C[]]}, perhaps {@code readonly}. */
public interface TypeScriptTupleType extends TypeScriptType, JSAttributeListOwner {
  /** The members' written types. */
  TypeScriptType @NotNull [] getElements();

  /** The index of the first optional member, -1 where none is. */
  int getOptionalStart();
}
