package com.intellij.lang.javascript.psi.ecma6;

/** A literal type: a string, number or boolean written as a type. */
public interface TypeScriptLiteralType extends TypeScriptType {
}
