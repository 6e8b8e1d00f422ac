package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A type predicate written as a return type: {@code x is string}, {@code this is T}. */
public interface TypeScriptTypePredicate extends TypeScriptType {
  /** The name before {@code is} ({@code x}, {@code this}). */
  @Nullable String getParameterName();

  /** The element of that name. */
  @Nullable PsiElement getNameIdentifier();

  /** The function's parameter the name stands for, null where none has it. */
  @Nullable JSParameter getParameterMatchName();

  /** Whether the name is {@code this}. */
  boolean isThisType();

  /** The type after {@code is}. */
  @Nullable JSType getGuardType();

  /** Whether it is written as an assertion, {@code asserts x is T}. */
  boolean isAssertion();
}
