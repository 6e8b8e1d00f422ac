/*
 * Gives the arguments of a call as the expression children of the argument-list node, in source
 * order, and routes JavaScript visitors to their argument-list callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The arguments of a call in their parentheses: the expressions among its children. */
public class JSArgumentListImpl extends JSElementImpl implements JSArgumentList {
  public JSArgumentListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    // Visitors that are not JavaScript element visitors fall back to the generic element visit.
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSArgumentList(this);
    else visitor.visitElement(this);
  }

  @Override
  public JSExpression @NotNull [] getArguments() {
    List<JSExpression> arguments = new ArrayList<>();
    // Parentheses, commas and whitespace are not expressions and are skipped. So f() gives an
    // empty array, and f(a, b) gives two entries.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSExpression) arguments.add((JSExpression)child);
    }
    return arguments.toArray(JSExpression.EMPTY_ARRAY);
  }
}
