package com.intellij.lang.javascript.psi.ecma6;

/** An array type, {@code T[]}. */
public interface TypeScriptArrayType extends TypeScriptType {
}
