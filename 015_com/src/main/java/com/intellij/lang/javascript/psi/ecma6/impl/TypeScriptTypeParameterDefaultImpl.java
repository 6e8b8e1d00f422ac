/*
 * Wraps the parsed default clause of a generic parameter, the part after =, and exposes the type
 * written there as its default.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterDefault;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import org.jetbrains.annotations.Nullable;

/** The clause of a generic parameter after {@code =}: the type it holds. */
public class TypeScriptTypeParameterDefaultImpl extends JSElementImpl implements TypeScriptTypeParameterDefault {
  public TypeScriptTypeParameterDefaultImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable TypeScriptType getTypeElement() {
    // The first type node among its children, or null where the clause holds none.
    return findChildByClass(TypeScriptType.class);
  }
}
