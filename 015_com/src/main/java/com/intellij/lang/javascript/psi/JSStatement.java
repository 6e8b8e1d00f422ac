package com.intellij.lang.javascript.psi;

import com.intellij.util.IncorrectOperationException;

/**
 * A statement; statements can be added next to it, and it can be replaced by another.
 */
public interface JSStatement extends JSSourceElement {
  default JSStatement addStatementBefore(JSStatement toAdd) throws IncorrectOperationException {
    return (JSStatement)com.intellij.lang.javascript.psi.impl.JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  default JSStatement addStatementAfter(JSStatement toAdd) throws IncorrectOperationException {
    return (JSStatement)com.intellij.lang.javascript.psi.impl.JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  default JSStatement replace(JSStatement with) {
    return com.intellij.lang.javascript.psi.impl.JSChangeUtil.replaceStatement(this, with);
  }
}
