package com.intellij.lang.javascript.psi.ecma6;

/** An array type, {@code T[]}. */
public interface TypeScriptArrayType extends TypeScriptType {
  /** The type of its elements, null where it is missing. */
  @org.jetbrains.annotations.Nullable TypeScriptType getType();

  /** Its modifiers ({@code readonly}), null where it has none. */
  @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.ecmal4.JSAttributeList getAttributeList();
}
