package com.intellij.lang.javascript.psi.ecma6;

/** A type with an operator before it: {@code keyof T}, {@code unique symbol}, {@code readonly T[]}. */
public interface TypeScriptTypeOperator extends TypeScriptType {
}
