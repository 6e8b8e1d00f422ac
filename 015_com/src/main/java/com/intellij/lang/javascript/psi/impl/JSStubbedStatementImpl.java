package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

/** A statement that the index may keep as a stub ({@code export default x}): it adds statements beside itself and replaces itself. */
public class JSStubbedStatementImpl<T extends StubElement> extends JSStubElementImpl<T> implements JSStatement {
  public JSStubbedStatementImpl(ASTNode node) {
    super(node);
  }

  public JSStubbedStatementImpl(StubElement stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public JSStatement addStatementBefore(JSStatement toAdd) {
    return (JSStatement)JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  @Override
  public JSStatement addStatementAfter(JSStatement toAdd) {
    return (JSStatement)JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  @Override
  public JSStatement replace(JSStatement with) {
    return JSChangeUtil.replaceStatement(this, with);
  }
}
