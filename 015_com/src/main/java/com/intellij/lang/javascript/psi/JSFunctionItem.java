package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function as a signature: its parameters, its return type, and whether it is a getter or a setter. */
public interface JSFunctionItem extends JSQualifiedNamedElement {
  /** Its parameters (of a function written in code, its parameter elements). */
  JSParameterItem @NotNull [] getParameters();

  JSParameterItem @NotNull [] getParameterVariables();

  @Nullable JSType getReturnType();

  boolean isGetProperty();

  boolean isSetProperty();

  /** Whether its body reads {@code arguments}. */
  default boolean isReferencesArguments() {
    return false;
  }

  /** Written with {@code override}. */
  default boolean isOverride() {
    return false;
  }
}
