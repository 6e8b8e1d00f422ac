package com.intellij.lang.javascript.psi.ecma6;

/** A conditional type, {@code T extends U ? X : Y}, whose branches see the parameters its {@code infer} declares. */
public interface TypeScriptConditionalType extends TypeScriptType, TypeScriptTypeParameterProvider {
}
