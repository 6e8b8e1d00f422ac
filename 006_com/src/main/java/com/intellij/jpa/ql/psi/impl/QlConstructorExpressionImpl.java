/*
 * Links a class reference and its argument expressions to a Java constructor.
 * getReferenceExpression takes the first direct QlReferenceExpression child as the class.
 * getParameterTypes maps each other expression child to a Java type. resolveConstructor resolves
 * the class reference to a PsiClass and compares those types, position by position, with the
 * parameters of each constructor in the order the class returns them.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import java.util.ArrayList;
import java.util.List;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlConstructorExpressionImpl extends QlExpressionImpl implements QlConstructorExpression {
  public QlConstructorExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitConstructorExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlReferenceExpression getReferenceExpression() {
    return PsiTreeUtil.getChildOfType(this, QlReferenceExpression.class);
  }

  /** Each argument's type: the Java type of the model element that it names. */
  @Override
  public List<PsiType> getParameterTypes() {
    List<PsiType> types = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // The class reference is excluded by identity, so every other expression child counts as an
      // argument, including later reference expressions.
      if (child instanceof QlExpression && child != getReferenceExpression()) {
        // Only a reference that resolves to a QlElement yields a type. Literals, other expressions
        // and other resolve targets add null, so the list keeps one entry per argument.
        Object target = child instanceof QlReferenceExpression ? ((QlReferenceExpression)child).resolve() : null;
        types.add(target instanceof QlElement ? ((QlElement)target).getPsiType() : null);
      }
    }
    return types;
  }

  /** The first constructor of the named class whose parameters take the arguments' types. */
  @Override
  public PsiMethod resolveConstructor() {
    QlReferenceExpression reference = getReferenceExpression();
    Object target = reference == null ? null : reference.resolve();
    if (!(target instanceof PsiClass)) return null;
    List<PsiType> types = getParameterTypes();
    for (PsiMethod constructor : ((PsiClass)target).getConstructors()) {
      PsiParameter[] parameters = constructor.getParameterList().getParameters();
      // Arity must match first. For example, two arguments never match a three-parameter
      // constructor.
      if (parameters.length != types.size()) continue;
      boolean fits = true;
      for (int i = 0; i < parameters.length && fits; i++) {
        // A null argument type fails the match, so a constructor is chosen only when every
        // argument resolved to a typed model element. For example, a parameter of type Object
        // accepts an argument of type String.
        fits = types.get(i) != null && parameters[i].getType().isAssignableFrom(types.get(i));
      }
      if (fits) return constructor;
    }
    return null;
  }
}
