package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import org.jetbrains.annotations.NotNull;

/** The index's copy of an enum member, with its value computed when the copy was made. */
public interface TypeScriptEnumFieldStub extends JSVariableStub<TypeScriptEnumField> {
  @NotNull EnumConstantValue getConstantValue();
}
