package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/**
 * The base of a property of a destructuring pattern ({@code a} and {@code b: c} of {@code const {a, b: c} = o}): the
 * name it takes from the value and the element it binds.
 */
public abstract class JSDestructuringPropertyBase extends JSElementImpl implements JSDestructuringProperty {
  protected JSDestructuringPropertyBase(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isRest() {
    return getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  @Override
  public @Nullable JSInitializerOwner getDestructuringElement() {
    return PsiTreeUtil.getChildOfType(this, JSInitializerOwner.class);
  }

  @Override
  public @Nullable com.intellij.lang.ecmascript6.psi.ES6ComputedName getComputedPropertyName() {
    return PsiTreeUtil.getChildOfType(this, com.intellij.lang.ecmascript6.psi.ES6ComputedName.class);
  }

  /** The property's name where it writes one ({@code b} of {@code b: c}), else the name of the element it binds. */
  public @Nullable PsiElement getNameIdentifierForPropertyOrNestedElement() {
    ASTNode name = getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
    if (name != null) return name.getPsi();
    JSInitializerOwner element = getDestructuringElement();
    if (element == null) return null;
    ASTNode nested = element.getNode().findChildByType(JSKeywordSets.IDENTIFIER_NAMES);
    return nested != null ? nested.getPsi() : element;
  }

  @Override
  public @Nullable String getName() {
    PsiElement name = getNameIdentifierForPropertyOrNestedElement();
    return name == null ? null : name.getText();
  }

  /** The key's reference to the member of the destructured value that it takes. */
  @Override
  public com.intellij.psi.PsiReference getReference() {
    return new JSDestructuringPropertyReference(this);
  }

  @Override
  public com.intellij.psi.PsiReference @org.jetbrains.annotations.NotNull [] getReferences() {
    return new com.intellij.psi.PsiReference[] {getReference()};
  }

  /** Renames the key: a shorthand property ({@code {a}}) is written out with it ({@code {b: a}}), keeping the element it binds. */
  @Override
  public PsiElement setName(String name) {
    ASTNode key = getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
    JSInitializerOwner element = getDestructuringElement();
    if (key != null) {
      getNode().replaceChild(key, JSChangeUtil.createPropertyNameWithContext(name, key));
    }
    else if (element != null) {
      PsiElement property = JSChangeUtil.createObjectLiteralPropertyFromText(name + ": 0", this);
      for (ASTNode child = property.getNode().getFirstChildNode(), next; child != null && !(child.getPsi() instanceof com.intellij.lang.javascript.psi.JSExpression); child = next) {
        next = child.getTreeNext();
        getNode().addChild(child, element.getNode());
      }
    }
    return this;
  }
}
