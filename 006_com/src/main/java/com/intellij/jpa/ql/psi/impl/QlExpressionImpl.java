/*
 * Expression node classes extend this to share type inference and operator lookup. getType
 * classifies the node by its own element type against four fixed token sets, passes through to the
 * inner expression for three wrapper kinds, and otherwise gives null. getOperator returns the
 * first binary-operator token among the direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.ql.QlTypes.*;

/** Base of the QL expressions; the type of an expression follows from its kind where the kind fixes it. */
public class QlExpressionImpl extends QlCompositeElementImpl implements QlExpression {
  /**
   * The four sets are checked in the order strings, numbers, booleans, dates. No element type
   * appears in two sets, so the order would matter only if one were added to a second set.
   */
  private static final TokenSet STRINGS = TokenSet.create(QL_STRING_LITERAL, QL_STRING_FUNCTION_EXPRESSION, QL_CONCAT_FUNCTION_EXPRESSION);
  private static final TokenSet NUMBERS = TokenSet.create(QL_NUMERIC_LITERAL, QL_NUMERIC_FUNCTION_EXPRESSION, QL_MUL_DIV_EXPRESSION,
                                                          QL_PLUS_MINUS_EXPRESSION, QL_UNARY_ARITHMETIC_EXPRESSION);
  /**
   * Logical connectives and predicates, including EXISTS, IN and MEMBER OF, report boolean
   * whatever the types of their operands.
   */
  private static final TokenSet BOOLEANS = TokenSet.create(QL_BOOLEAN_LITERAL, QL_COMPARISON_EXPRESSION, QL_AND_EXPRESSION, QL_OR_EXPRESSION,
                                                           QL_NOT_EXPRESSION, QL_BETWEEN_EXPRESSION, QL_LIKE_EXPRESSION, QL_IN_EXPRESSION,
                                                           QL_IS_NULL_EXPRESSION, QL_IS_EMPTY_EXPRESSION, QL_MEMBER_OF_EXPRESSION, QL_EXISTS_EXPRESSION);
  private static final TokenSet DATES = TokenSet.create(QL_DATETIME_FUNCTION_EXPRESSION, QL_DATE_TIME_LITERAL);

  public QlExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitExpression(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlType getType() {
    IElementType type = getNode().getElementType();
    if (STRINGS.contains(type)) return QlType.STRING;
    if (NUMBERS.contains(type)) return QlType.NUMBER;
    if (BOOLEANS.contains(type)) return QlType.BOOLEAN;
    if (DATES.contains(type)) return QlType.DATETIME;
    // A wrapper takes the type of its first direct QlExpression child. For example, a
    // parenthesized arithmetic expression around a numeric literal reports NUMBER, while an empty
    // wrapper or an inner expression of unknown type gives null.
    if (type == QL_PARENTHESIZED_ARITHMETIC_EXPRESSION || type == QL_ALIAS_DEFINITION || type == QL_EXPRESSION) {
      // the type of the expression it holds
      QlExpression inner = PsiTreeUtil.getChildOfType(this, QlExpression.class);
      return inner == null ? null : inner.getType();
    }
    // Any element type not listed, such as CASE or a function invocation, gets null from this
    // method.
    return null;
  }

  @Override
  @Nullable
  public IElementType getOperator() {
    // Only direct children are scanned, so an operator inside a nested operand is never returned.
    // If a + b * c is parsed as a plus node over a mul-div child, the result is the plus token.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode().getElementType();
      if (QlLexer.QL_BINARY_OPERATORS.contains(type)) return type;
    }
    return null;
  }
}
