package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a variable.
 */
public class JSVariableElementType extends JSElementType {
  public JSVariableElementType(String debugName) {
    super(debugName);
  }

  /** A variable is kept by the index where its statement stands in a file or in an element the index keeps, not among a body's locals. */
  public static boolean shouldCreateStubForVariable(com.intellij.lang.ASTNode node) {
    com.intellij.lang.ASTNode statement = node.getTreeParent();
    return statement != null && com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil.checkParentStubShouldCreate(statement);
  }
}
