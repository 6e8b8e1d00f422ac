/*
 * Gives a class written as an expression its namespace answers, either from the green stub when
 * one is held or else from the element that `JSPsiImplUtils.getInitializedElement` returns for the
 * class. The three static helpers are generic over any `ES6ClassImpl` that is also an
 * `ES6ClassExpression`, so other class-expression types can reuse the same stub-then-PSI lookup.
 * `getJSNamespace` uses the inherited cached namespace only when the helper finds nothing.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ClassExpression;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.types.ES6ClassExpressionElementType;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ClassExpressionImpl extends ES6ClassImpl implements ES6ClassExpression {

  public ES6ClassExpressionImpl(ASTNode node) {
    super(node);
  }

  public ES6ClassExpressionImpl(ES6ClassStub stub, ES6ClassExpressionElementType type) {
    super(stub, type);
  }

  @Override
  public JSExpression replace(JSExpression jsExpression) {
    // Replacement goes through `JSChangeUtil.replaceExpression`, because this node sits in the
    // tree as an expression rather than as a declaration.
    return JSChangeUtil.replaceExpression(this, jsExpression);
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    return getClassExpressionNamespaceImpl(this);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return isNamespaceExplicitlyDeclaredImpl(this);
  }

  @NotNull
  @Override
  public JSNamespace getJSNamespace() {
    // The supplier lambda means the inherited, cached namespace is computed only when
    // `getJSNamespaceImpl` returns null, for example when there is no stub and no initialized
    // element.
    return ObjectUtils.notNull(getJSNamespaceImpl(this), () -> super.getJSNamespace());
  }

  public @Nullable PsiElement getOwnNameIdentifier() {
    // The search runs on this node's own AST children, and the result is null when no name
    // identifier is found there.
    ASTNode nameIdentifier = JSClassBase.findOwnNameIdentifier(getNode());
    return nameIdentifier != null ? nameIdentifier.getPsi() : null;
  }

  @Nullable
  public static <T extends ES6ClassImpl & ES6ClassExpression> JSNamespace getJSNamespaceImpl(T classExpression) {
    // Reading the green stub answers from the stub when one is held, so the AST does not have to
    // be loaded.
    ES6ClassStub greenStub = classExpression.getGreenStub();
    if (greenStub != null) {
      return greenStub.getJSNamespace();
    }
    else {
      // Without a stub, the namespace comes from the element reported by `getInitializedElement`,
      // and it is null when that lookup finds nothing.
      com.intellij.lang.javascript.psi.JSElementBase baseElement = JSPsiImplUtils.getInitializedElement(classExpression);
      return baseElement != null ? baseElement.getJSNamespace() : null ;
    }
  }

  @Nullable
  public static <T extends ES6ClassImpl & ES6ClassExpression> JSQualifiedName getClassExpressionNamespaceImpl(T classExpression) {
    ES6ClassStub greenStub = classExpression.getGreenStub();
    if (greenStub != null) {
      return greenStub.getNamespace();
    }
    else {
      JSQualifiedNamedElement baseElement = JSPsiImplUtils.getInitializedElement(classExpression);
      return baseElement != null ? baseElement.getNamespace() : null;
    }
  }

  public static <T extends ES6ClassImpl & ES6ClassExpression> boolean isNamespaceExplicitlyDeclaredImpl(T classExpression) {
    ES6ClassStub greenStub = classExpression.getGreenStub();
    if (greenStub != null) {
      return greenStub.isNamespaceExplicitlyDeclared();
    }
    else {
      JSQualifiedNamedElement baseElement = JSPsiImplUtils.getInitializedElement(classExpression);
      // With no stub and no initialized element, the namespace counts as not explicitly declared,
      // so the method returns false.
      return baseElement != null && baseElement.isNamespaceExplicitlyDeclared();
    }
  }
}
