package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A method signature of an object type or interface: {@code m(a: T): R}. */
public interface TypeScriptFunctionSignature extends TypeScriptFunction, TypeScriptTypeMember, JSOptionalOwner, JSComputedPropertyNameOwner,
                                                     com.intellij.lang.javascript.psi.JSRecordType.PropertySignature {
  /** Its name as a member of its type, its function type as the property's, never {@code readonly}: a property signature's. */
  @Override
  @org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType getAccessType();
}
