package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** A mapped type: {@code { [K in keyof T]: T[K] }}. */
public interface TypeScriptMappedType extends TypeScriptType, TypeScriptTypeParameterProvider {
  @Nullable TypeScriptMappedTypeParameter getTypeParameter();

  /** Whether it makes its members readonly ({@code readonly} or {@code +readonly}). */
  boolean isReadonly();

  /** Whether it takes readonly away ({@code -readonly}). */
  boolean isMinusReadonly();

  /** Whether it makes its members optional ({@code ?} or {@code +?}). */
  boolean isOptional();

  /** Whether it takes optionality away ({@code -?}). */
  boolean isMinusOptional();
}
