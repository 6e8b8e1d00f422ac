/*
 * PSI element for a Flow class written as an expression. It takes its class behaviour from
 * FlowJSClassImpl and answers namespace questions through the static helpers of the ES6
 * class-expression implementation. It can be built from a parsed AST node or from a stub.
 */
package com.intellij.lang.javascript.flow.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassExpressionImpl;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecma6.FlowJSClassExpression;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
public class FlowJSClassExpressionImpl extends FlowJSClassImpl implements FlowJSClassExpression {
  @Override
  public JSExpression replace(JSExpression newExpression) {
    // The swap is done by JSChangeUtil.replaceExpression with this element as the target, and its
    // result is returned as is.
    return JSChangeUtil.replaceExpression(this, newExpression);
  }

  public FlowJSClassExpressionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-backed constructor, paired with the AST-node constructor above.
   */
  public FlowJSClassExpressionImpl(ES6ClassStub stub, final ES6ClassElementType type) {
    super(stub, type);
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    // Can be null, because it passes on the helper's nullable result unchanged.
    return ES6ClassExpressionImpl.getClassExpressionNamespaceImpl(this);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return ES6ClassExpressionImpl.isNamespaceExplicitlyDeclaredImpl(this);
  }

  @NotNull
  @Override
  public JSNamespace getJSNamespace() {
    JSNamespace namespace = ES6ClassExpressionImpl.getJSNamespaceImpl(this);
    // The helper may return null, and falling back to the inherited namespace keeps the @NotNull
    // contract.
    return namespace != null ? namespace : super.getJSNamespace();
  }

  @Nullable
  public PsiElement getOwnNameIdentifier() {
    // A missing name node gives null rather than an exception.
    ASTNode ownNameIdentifierNode = JSClassBase.findOwnNameIdentifier(getNode());
    return ownNameIdentifierNode != null ? ownNameIdentifierNode.getPsi() : null;
  }
}
