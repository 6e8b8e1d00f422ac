package com.intellij.lang.javascript.psi.ecma6;

/** The type {@code const} of an {@code as const} assertion. */
public interface TypeScriptConstType extends TypeScriptType {
}
