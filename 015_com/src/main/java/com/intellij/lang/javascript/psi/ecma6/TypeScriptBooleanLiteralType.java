package com.intellij.lang.javascript.psi.ecma6;

/** {@code true} or {@code false} written as a type. */
public interface TypeScriptBooleanLiteralType extends TypeScriptLiteralType {
  boolean getValue();
}
