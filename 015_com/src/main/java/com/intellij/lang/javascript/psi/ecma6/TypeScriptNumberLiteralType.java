package com.intellij.lang.javascript.psi.ecma6;

/** A number written as a type ({@code 1}). */
public interface TypeScriptNumberLiteralType extends TypeScriptLiteralType {
}
