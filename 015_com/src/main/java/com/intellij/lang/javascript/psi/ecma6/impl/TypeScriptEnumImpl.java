package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.stubs.JSClassStub;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum declaration ({@code enum E { A, B = 2 }}, also {@code const enum}), over its node: its members are the
 * fields of its one field statement, each with the value {@link TypeScriptEnumFieldImpl} computes.
 */
public class TypeScriptEnumImpl extends JSClassBase<JSClassStub<?>> implements TypeScriptEnum {
  public TypeScriptEnumImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public TypeScriptEnumField @NotNull [] getFields() {
    List<TypeScriptEnumField> result = new ArrayList<>();
    for (JSElement member : getMembers()) {
      if (member instanceof TypeScriptEnumField) result.add((TypeScriptEnumField)member);
    }
    return result.toArray(new TypeScriptEnumField[0]);
  }

  /** Every member's value is a string or number literal known while compiling. */
  @Override
  public boolean hasConstValues() {
    for (TypeScriptEnumField field : getFields()) {
      if (!field.getConstantValue().isLiteral()) return false;
    }
    return true;
  }

  @Override
  public boolean isInterface() {
    return false;
  }

  @Override
  public JSClass @NotNull [] getSupers() {
    return new JSClass[0];
  }
}
