package com.intellij.lang.javascript.psi.ecma6;

/** A string literal written as a type, {@code "a"}. */
public interface TypeScriptStringLiteralType extends TypeScriptLiteralType {
}
