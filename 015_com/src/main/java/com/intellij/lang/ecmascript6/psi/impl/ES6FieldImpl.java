package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import org.jetbrains.annotations.NotNull;

/** A field of an ECMAScript class ({@code x = 1}), over its node. */
public class ES6FieldImpl extends JSVariableBaseImpl<JSQualifiedStub<?>, JSField> implements JSField {
  public ES6FieldImpl(@NotNull ASTNode node) {
    super(node);
  }
}
