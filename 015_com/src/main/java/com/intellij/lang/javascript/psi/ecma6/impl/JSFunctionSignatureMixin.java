package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSRecordMemberSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A method signature ({@code m(a: number): void} in an object type or interface) seen as a property of its type: its
 * name, and the function type made of its parameters and return type.
 */
public interface JSFunctionSignatureMixin extends JSFunction, JSRecordType.PropertySignature {
  @Override
  default @NotNull String getMemberName() {
    String name = getName();
    return name == null ? "" : name;
  }

  @Override
  default @Nullable JSType getJSType() {
    return TypeScriptTypeParser.buildTypeForFunctionItem(this, JSTypeSourceFactory.createTypeSource(this, true));
  }

  /** A method is no {@code readonly} property. */
  @Override
  default boolean isConst() {
    return false;
  }

  @Override
  @NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType getAccessType();

  @Override
  default @NotNull JSRecordType.MemberSource getMemberSource() {
    return JSRecordMemberSourceFactory.createSource(this);
  }
}
