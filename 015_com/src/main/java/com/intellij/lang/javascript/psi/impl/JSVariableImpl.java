package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/**
 * A variable of a var, let or const statement (JavaScript's and TypeScript's), over its node.
 */
public class JSVariableImpl extends JSVariableBaseImpl<JSVariableStub<JSVariable>, JSVariable> {
  public JSVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  public JSVariableImpl(@NotNull JSVariableStub<JSVariable> stub, @NotNull com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }

  /** Where its uses can lie: its function or block, a global variable's anywhere. */
  @Override
  public @NotNull com.intellij.psi.search.SearchScope getUseScope() {
    return JSUseScopeProvider.findUseScope(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSVariable(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
