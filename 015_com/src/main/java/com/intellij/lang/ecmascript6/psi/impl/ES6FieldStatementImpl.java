package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
import org.jetbrains.annotations.NotNull;

/** A class's field declaration statement (its fields and the semicolon after them). */
public class ES6FieldStatementImpl extends JSVarStatementImpl {
  public ES6FieldStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
