package com.intellij.lang.javascript.psi.ecma6;

/** A function type, {@code (a: A) => R}. */
public interface TypeScriptFunctionType extends TypeScriptType, TypeScriptFunction {
}
