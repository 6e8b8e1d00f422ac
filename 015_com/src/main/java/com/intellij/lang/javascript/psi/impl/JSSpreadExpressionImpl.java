package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.impl.JSSpreadExpressionStubImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/** A spread ({@code ...a}) over its node, or over its stub: its type is the spread value's, as the index keeps it. */
public class JSSpreadExpressionImpl extends JSStubElementImpl<JSSpreadExpressionStubImpl> implements JSSpreadExpression, JSCachingTypeOwner {
  public JSSpreadExpressionImpl(ASTNode node) {
    super(node);
  }

  public JSSpreadExpressionImpl(JSSpreadExpressionStubImpl stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable JSExpression getExpression() {
    return getNode() == null ? null : PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  @Override
  public @Nullable JSType calculateType() {
    JSExpression expression = getExpression();
    return expression == null ? null : JSDialectSpecificHandlersFactory.forElement(this).getTypeHelper().getTypeForIndexing(expression, this);
  }

  @Override
  public JSExpression replace(JSExpression other) {
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSExpression(this);
    else visitor.visitElement(this);
  }
}
