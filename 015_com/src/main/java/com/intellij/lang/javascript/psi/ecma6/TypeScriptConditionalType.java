package com.intellij.lang.javascript.psi.ecma6;

/** A conditional type, {@code T extends U ? X : Y}, whose branches see the parameters its {@code infer} declares. */
public interface TypeScriptConditionalType extends TypeScriptType, TypeScriptTypeParameterProvider {
  /** The type after {@code extends}. */
  @org.jetbrains.annotations.Nullable TypeScriptType getTestType();

  /** The {@code infer} types of its test, which declare its parameters. */
  @org.jetbrains.annotations.NotNull java.util.Collection<TypeScriptInferType> getInferTypes();
}
