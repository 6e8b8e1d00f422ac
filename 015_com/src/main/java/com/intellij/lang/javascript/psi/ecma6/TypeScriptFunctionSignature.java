package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A method signature of an object type or interface: {@code m(a: T): R}. */
public interface TypeScriptFunctionSignature extends TypeScriptFunction, TypeScriptTypeMember, JSOptionalOwner, JSComputedPropertyNameOwner {
  /** The name it is a member under. */
  @Nullable String getMemberName();

  /** Its type as a property: the function type. */
  @Nullable JSType getJSType();

  /** {@code readonly}. */
  boolean isConst();
}
