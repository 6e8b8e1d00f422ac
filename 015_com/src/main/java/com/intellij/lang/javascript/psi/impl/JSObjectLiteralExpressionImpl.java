/*
 * A PSI node for an object literal that is backed by either a stub or an AST node, so its children
 * are read with stub-or-PSI lookups. Properties and spread expressions form separate child sets:
 * getProperties and getFirstProperty see only properties, while getPropertiesIncludingSpreads uses
 * the combined set, and isEmpty checks both. Insertions go through the inherited add methods and
 * then fix the commas between the braces. Name lookup and scope processing are delegated to
 * JSResolveUtil's scope helpers.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSObjectLiteralExpressionStub;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSObjectLiteralExpressionImpl extends JSStubElementImpl<JSObjectLiteralExpressionStub> implements JSObjectLiteralExpression,
                                                                                                               StubBasedPsiElement<JSObjectLiteralExpressionStub> {

  /**
   * The property token set joined with spread expressions, used for listing all members of the
   * literal.
   */
  private static final TokenSet PROPERTIES_AND_SPREADS = TokenSet.orSet(JSExtendedLanguagesTokenSetProvider.PROPERTIES,
                                                                        TokenSet.create(JSElementTypes.SPREAD_EXPRESSION));

  public JSObjectLiteralExpressionImpl(ASTNode astNode) {
    super(astNode);
  }

  public JSObjectLiteralExpressionImpl(JSObjectLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
  }

  @Override
  public JSProperty @NotNull [] getProperties() {
    return getStubOrPsiChildren(JSExtendedLanguagesTokenSetProvider.PROPERTIES, JSProperty.ARRAY_FACTORY);
  }

  @Override
  public @Nullable JSProperty getFirstProperty() {
    return (JSProperty)JSStubBasedPsiTreeUtil.getStubOrPsiChild(this, JSExtendedLanguagesTokenSetProvider.PROPERTIES);
  }

  @Override
  public JSProperty findProperty(final String name) {
    // A null name gives null; otherwise it takes the first named element in this literal's scope
    // that is a property and skips named elements of other kinds.
    if (name == null) return null;

    final Collection<JSElement> namedElements = JSResolveUtil.findNamedElementsInScope(name, this);
    for (JSElement namedElement : namedElements) {
      if (namedElement instanceof JSProperty) return (JSProperty)namedElement;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor){
    // JS visitors get the dedicated object-literal callback; any other visitor gets the generic
    // element visit.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSObjectLiteralExpression(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Json.Object;
  }

  @Override
  public boolean processDeclarations(final @NotNull PsiScopeProcessor processor,
                                     final @NotNull ResolveState state,
                                     final PsiElement lastParent,
                                     final @NotNull PsiElement place) {
    // Properties are offered only when the walk comes up from a property child, or when
    // placeToProcessProperties accepts the place; otherwise it returns true so resolution
    // continues outward without seeing this literal's members.
    if ((lastParent != null && place instanceof JSProperty) || JSPropertyImpl.placeToProcessProperties(place)) {
      return JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place);
    }
    return true;
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    PsiElement elt = super.addBefore(element, anchor);
    // The element is placed first, so the comma fix can inspect its actual neighbours.
    addCommaIfNeeded(elt);
    return elt;
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    PsiElement elt = super.addAfter(element, anchor);
    addCommaIfNeeded(elt);
    return elt;
  }

  /**
   * Only inserted properties get comma handling; other elements stay as placed. The lambdas call
   * the superclass add methods, so adding a comma does not re-enter this comma logic.
   */
  private void addCommaIfNeeded(@Nullable PsiElement elt) {
    if (!(elt instanceof JSProperty)) return;
    JSChangeUtil.addCommaIfNeeded(elt,
                                  JSTokenTypes.LBRACE,
                                  JSTokenTypes.RBRACE,
                                  (psiElement, anchor) -> super.addBefore(psiElement, anchor),
                                  (psiElement, anchor) -> super.addAfter(psiElement, anchor));
  }

  @Override
  public JSExpression replace(final JSExpression jsExpression) {
    return JSChangeUtil.replaceExpression(this, jsExpression);
  }

  @Override
  public JSElement @NotNull [] getPropertiesIncludingSpreads() {
    return getStubOrPsiChildren(PROPERTIES_AND_SPREADS, JSElement.ARRAY_FACTORY);
  }

  @Override
  public boolean isEmpty() {
    // True only when there is neither a property nor a spread, so {...a} is not empty even though
    // getFirstProperty returns null.
    return this.getFirstProperty() == null && this.getPropertiesIncludingSpreads().length == 0;
  }
}
