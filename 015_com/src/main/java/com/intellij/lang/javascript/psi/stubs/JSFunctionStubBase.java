package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSFunction;

/** The index's copy of a function or a function signature. */
public interface JSFunctionStubBase<T extends JSFunction> extends JSQualifiedStub<T> {
  /** A constructor, or a construct signature ({@code new (): T}). */
  boolean isConstructor();

  boolean isGetProperty();

  boolean isSetProperty();

  boolean isOverride();

  /** Whether its body uses {@code arguments}. */
  boolean isReferencesArguments();

  /** Whether its body uses {@code this}. */
  boolean isReferencesThis();

  /** The kept return type's text, null where none is kept. */
  String getReturnTypeString();

  boolean isReturnTypeStrict();

  boolean isReturnTypeFromJSDoc();

  boolean constructorCanBeInvokedWithoutNew();

  /** Whether it is called where it is written ({@code (function() {...})()}). */
  boolean isAnonymousFunCall();

  boolean isGenerator();

  boolean hasExplicitlyDeclaredReturnType();
}
