/*
 * Method-call element that locates its parts among its children. The argument list is the first
 * SpringELParameterList child, the method name is the variable just before it, and the qualifier
 * is any expression that comes before that name. getQualifier depends on getMethod to tell the
 * name apart from a qualifier.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELParameterList;
import com.intellij.spring.el.psi.SpringELVariable;
import com.intellij.spring.el.psi.SpringELMethodCallExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public class SpringELMethodCallExpressionImpl extends SpringELExpressionImpl implements SpringELMethodCallExpression {
  public SpringELMethodCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELMethodCallExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public SpringELParameterList getELParameterList() {
    // Null when the node has no argument-list child.
    return findChildByClass(SpringELParameterList.class);
  }

  @Override
  public ELParameterList getParameterList() {
    return SpringELPsiImplUtil.getParameterList(this);
  }

  /** The name right before the arguments. */
  @Override
  public ELVariable getMethod() {
    SpringELParameterList arguments = getELParameterList();
    // Whitespace between the name and the parentheses is skipped, so in max (1, 2) the name is
    // still found. Without an argument list, the last child is taken instead.
    PsiElement before = arguments == null ? getLastChild() : PsiTreeUtil.skipWhitespacesBackward(arguments);
    // Anything other than a variable in that position, such as a punctuation token, yields null.
    return before instanceof SpringELVariable ? (SpringELVariable)before : null;
  }

  /** What the method is called on: the expression before the name, if any. */
  @Override
  public ELExpression getQualifier() {
    // The parameter list is not a SpringELExpression, so this picks the first expression child.
    // For max(1) that child is the name max itself.
    SpringELExpression first = findChildByClass(SpringELExpression.class);
    // For a.max(1), the first child a differs from the name max, so a is returned. For max(1), the
    // first child is the name itself, so there is no qualifier.
    return first == getMethod() ? null : first;
  }
}
