package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/** A pattern with the value it takes apart ({@code [a, b] = v}, {@code {a} = v}); the base of destructuring parameters. */
public class JSDestructuringElementImpl<T extends StubElement> extends JSStubElementImpl<T> implements JSDestructuringElement {
  public JSDestructuringElementImpl(ASTNode node) {
    super(node);
  }

  public JSDestructuringElementImpl(T stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable JSDestructuringContainer getTarget() {
    return PsiTreeUtil.getChildOfType(this, JSDestructuringContainer.class);
  }

  /** The expression after {@code =}, null where none is written. */
  @Override
  public @Nullable JSExpression getInitializer() {
    ASTNode eq = getNode().findChildByType(JSTokenTypes.EQ);
    for (ASTNode child = eq == null ? null : eq.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
    }
    return null;
  }

  @Override
  public @Nullable JSExpression getInitializerOrStub() {
    return getInitializer();
  }

  @Override
  public boolean hasOwnInitializer() {
    return getNode().findChildByType(JSTokenTypes.EQ) != null;
  }

  /** The type written after the pattern ({@code {a}: T}), null where none is. */
  public @Nullable JSTypeDeclaration getTypeElement() {
    return PsiTreeUtil.getChildOfType(this, JSTypeDeclaration.class);
  }

  /** The type of the initializer, null where there is none. */
  protected @Nullable JSType buildTypeFromInitializer() {
    JSExpression initializer = getInitializer();
    return initializer == null ? null : JSResolveUtil.getExpressionJSType(initializer);
  }
}
