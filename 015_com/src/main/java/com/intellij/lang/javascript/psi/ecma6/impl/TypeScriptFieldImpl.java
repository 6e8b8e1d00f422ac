package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import org.jetbrains.annotations.NotNull;

/**
 * A field of a TypeScript class ({@code x: number = 1}), over its node.
 */
public class TypeScriptFieldImpl extends JSVariableBaseImpl<JSQualifiedStub<?>, JSField> implements com.intellij.lang.javascript.psi.ecma6.TypeScriptField {
  public TypeScriptFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public TypeScriptFieldImpl(@NotNull JSQualifiedStub<?> stub, @NotNull com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }

  /** A field is constant where it is declared {@code readonly}. */
  @Override
  public boolean isConst() {
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = getAttributeList();
    return list != null && list.hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.READONLY);
  }
}
