/*
 * Represents a TypeScript class written as an expression, and resolves its optional name from its
 * own node only.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClassExpression;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.lang.javascript.types.TypeScriptClassElementType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class TypeScriptClassExpressionImpl extends TypeScriptClassImpl implements TypeScriptClassExpression {
  public TypeScriptClassExpressionImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptClassExpressionImpl(final TypeScriptClassStub stub, final TypeScriptClassElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public JSExpression replace(final JSExpression newElement) {
    // Replacement is delegated to the shared expression-replacement helper, with this element as
    // the one being replaced.
    return JSChangeUtil.replaceExpression(this, newElement);
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    // The name lookup runs on this element's own AST node.
    return JSClassBase.findOwnNameIdentifier(this.getNode());
  }

  /**
   * Uses the same lookup as findNameIdentifier but returns the PSI element of the found node, or
   * null when the expression has no name.
   */
  public @Nullable PsiElement getOwnNameIdentifier() {
    var node = JSClassBase.findOwnNameIdentifier(this.getNode());
    return node != null ? node.getPsi() : null;
  }
}
