/*
 * Dispatches on the QL element kinds by double dispatch: an element's accept calls the one visit
 * method for its kind, and each default body forwards to the method of the kind that kind extends,
 * so a subclass can override at whatever level it needs. For example, an and-expression runs
 * visitAndExpression, visitBinaryExpression, visitExpression and visitCompositeElement, and then
 * the platform's visitElement. An override that does not call super ends the chain there, so the
 * methods above it are not reached for that element.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/** Visits the QL elements: each kind goes on to the kind it extends, and at last to visitElement. */
public class QlVisitor extends PsiElementVisitor {
  /**
   * Like most expression kinds, this forwards directly to visitExpression, one hop above its own
   * method.
   */
  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    visitExpression(o);
  }

  /**
   * An alias definition is also a PsiNamedElement, but only the expression path is followed here.
   */
  public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
    visitExpression(o);
  }

  /**
   * One of five kinds routed through visitBinaryExpression: and, comparison, mul-div, or, and
   * plus-minus.
   */
  public void visitAndExpression(@NotNull QlAndExpression o) {
    visitBinaryExpression(o);
  }

  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    visitExpression(o);
  }

  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    visitExpression(o);
  }

  public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
    visitExpression(o);
  }

  public void visitCaseExpression(@NotNull QlCaseExpression o) {
    visitExpression(o);
  }

  public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
    visitExpression(o);
  }

  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    visitBinaryExpression(o);
  }

  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    visitExpression(o);
  }

  public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
    visitExpression(o);
  }

  public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
    visitExpression(o);
  }

  public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
    visitExpression(o);
  }

  /**
   * Clauses are not QlExpression, so they skip visitExpression and go straight to
   * visitCompositeElement.
   */
  public void visitDeleteClause(@NotNull QlDeleteClause o) {
    visitCompositeElement(o);
  }

  /**
   * The delete, insert, select and update statements all pass through visitStatement first.
   */
  public void visitDeleteStatement(@NotNull QlDeleteStatement o) {
    visitStatement(o);
  }

  public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitElementExpression(@NotNull QlElementExpression o) {
    visitExpression(o);
  }

  public void visitExistsExpression(@NotNull QlExistsExpression o) {
    visitExpression(o);
  }

  public void visitFromClause(@NotNull QlFromClause o) {
    visitCompositeElement(o);
  }

  public void visitFunctionInvocationExpression(@NotNull QlFunctionInvocationExpression o) {
    visitExpression(o);
  }

  public void visitGroupByClause(@NotNull QlGroupByClause o) {
    visitCompositeElement(o);
  }

  public void visitHavingClause(@NotNull QlHavingClause o) {
    visitCompositeElement(o);
  }

  public void visitIdentifier(@NotNull QlIdentifier o) {
    visitCompositeElement(o);
  }

  public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
    visitExpression(o);
  }

  public void visitInputParameter(@NotNull QlInputParameter o) {
    visitExpression(o);
  }

  public void visitInsertClause(@NotNull QlInsertClause o) {
    visitCompositeElement(o);
  }

  public void visitInsertStatement(@NotNull QlInsertStatement o) {
    visitStatement(o);
  }

  public void visitInExpression(@NotNull QlInExpression o) {
    visitExpression(o);
  }

  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    visitExpression(o);
  }

  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    visitExpression(o);
  }

  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    visitExpression(o);
  }

  public void visitJoinExpression(@NotNull QlJoinExpression o) {
    visitExpression(o);
  }

  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    visitExpression(o);
  }

  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    visitExpression(o);
  }

  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    visitExpression(o);
  }

  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    visitBinaryExpression(o);
  }

  public void visitNewExpression(@NotNull QlNewExpression o) {
    visitExpression(o);
  }

  public void visitNotExpression(@NotNull QlNotExpression o) {
    visitExpression(o);
  }

  public void visitNullifExpression(@NotNull QlNullifExpression o) {
    visitExpression(o);
  }

  public void visitNullExpression(@NotNull QlNullExpression o) {
    visitExpression(o);
  }

  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    visitExpression(o);
  }

  public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
    visitExpression(o);
  }

  public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
    visitExpression(o);
  }

  public void visitOperatorExpression(@NotNull QlOperatorExpression o) {
    visitExpression(o);
  }

  public void visitOrderByClause(@NotNull QlOrderByClause o) {
    visitCompositeElement(o);
  }

  public void visitOrExpression(@NotNull QlOrExpression o) {
    visitBinaryExpression(o);
  }

  public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    visitBinaryExpression(o);
  }

  public void visitQueryExpression(@NotNull QlQueryExpression o) {
    visitExpression(o);
  }

  public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
    visitExpression(o);
  }

  public void visitRowConstructorExpression(@NotNull QlRowConstructorExpression o) {
    visitExpression(o);
  }

  /**
   * Also reached from visitSimpleSelectClause, so an override here sees simple select clauses too.
   */
  public void visitSelectClause(@NotNull QlSelectClause o) {
    visitCompositeElement(o);
  }

  public void visitSelectStatement(@NotNull QlSelectStatement o) {
    visitStatement(o);
  }

  public void visitSetAssignment(@NotNull QlSetAssignment o) {
    visitCompositeElement(o);
  }

  public void visitSetClause(@NotNull QlSetClause o) {
    visitCompositeElement(o);
  }

  /**
   * Goes through visitSelectClause, matching QlSimpleSelectClause extending QlSelectClause.
   */
  public void visitSimpleSelectClause(@NotNull QlSimpleSelectClause o) {
    visitSelectClause(o);
  }

  public void visitSqlExpression(@NotNull QlSqlExpression o) {
    visitExpression(o);
  }

  /**
   * The step the four statement kinds share before visitCompositeElement.
   */
  public void visitStatement(@NotNull QlStatement o) {
    visitCompositeElement(o);
  }

  public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
    visitExpression(o);
  }

  public void visitStringLiteral(@NotNull QlStringLiteral o) {
    visitExpression(o);
  }

  public void visitSubtype(@NotNull QlSubtype o) {
    visitCompositeElement(o);
  }

  public void visitTableExpression(@NotNull QlTableExpression o) {
    visitExpression(o);
  }

  public void visitThenClause(@NotNull QlThenClause o) {
    visitCompositeElement(o);
  }

  public void visitTreatExpression(@NotNull QlTreatExpression o) {
    visitExpression(o);
  }

  public void visitTypeExpression(@NotNull QlTypeExpression o) {
    visitExpression(o);
  }

  public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitUnionIntersectExceptExpression(@NotNull QlUnionIntersectExceptExpression o) {
    visitExpression(o);
  }

  public void visitUpdateClause(@NotNull QlUpdateClause o) {
    visitCompositeElement(o);
  }

  public void visitUpdateStatement(@NotNull QlUpdateStatement o) {
    visitStatement(o);
  }

  public void visitWhenClause(@NotNull QlWhenClause o) {
    visitCompositeElement(o);
  }

  public void visitWhereClause(@NotNull QlWhereClause o) {
    visitCompositeElement(o);
  }

  /**
   * Reached by the five binary kinds, so overriding it handles all five at once, while each kind
   * still reaches visitExpression through the super call.
   */
  public void visitBinaryExpression(@NotNull QlBinaryExpression o) {
    visitExpression(o);
  }

  /**
   * Reached by every expression method of this visitor, either directly or through
   * visitBinaryExpression.
   */
  public void visitExpression(@NotNull QlExpression o) {
    visitCompositeElement(o);
  }

  /**
   * The last step before PsiElementVisitor.visitElement; every visit method of this class ends
   * here unless an override stops the chain.
   */
  public void visitCompositeElement(@NotNull QlCompositeElement o) {
    visitElement(o);
  }
}
