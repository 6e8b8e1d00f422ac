/*
 * Wraps the parsed constraint clause of a generic parameter, the part after extends, and exposes
 * the one type written there as its bound.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterConstraint;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import org.jetbrains.annotations.Nullable;

/** The clause of a generic parameter after {@code extends}: the type it holds. */
public class TypeScriptTypeParameterConstraintImpl extends JSElementImpl implements TypeScriptTypeParameterConstraint {
  public TypeScriptTypeParameterConstraintImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable TypeScriptType getTypeElement() {
    // The first child that is a type node; null where the clause holds none.
    return findChildByClass(TypeScriptType.class);
  }
}
