package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A call or construct signature of an object type: {@code (a: T): R} or {@code new (a: T): R}. */
public interface TypeScriptCallSignature extends TypeScriptFunction, TypeScriptTypeMember, JSRecordType.CallSignature {
  /** A construct signature, with {@code new}. */
  @Override
  boolean isConstructor();

  @Override
  @Nullable JSType getReturnType();
}
