/*
 * Dispatches on SQL element kinds. Each visit method hands the element on to the method for its
 * next more general kind, ending at visitElement, or at visitFile for a file. A subclass overrides
 * the methods for the kinds it needs. An override that does not call super stops the chain there,
 * so the general methods above it are not reached for that element.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElementVisitor;

/** Visits the SQL code model: each kind of element goes on to the visit of its more general kind, and at last to {@link #visitElement}. */
public class SqlVisitor extends PsiElementVisitor {
  /**
   * End of the chain for SQL elements. An override here sees everything that reaches it from the
   * more specific methods, such as statements, clauses, expressions and identifiers.
   */
  public void visitSqlElement(SqlElement o) {
    visitElement(o);
  }

  /**
   * Skips visitSqlElement: a file goes straight to visitFile, so an override of visitSqlElement is
   * not called for files.
   */
  public void visitSqlFile(SqlFile o) {
    visitFile(o);
  }

  public void visitSqlExpression(SqlExpression o) {
    visitSqlElement(o);
  }

  public void visitSqlStatement(SqlStatement o) {
    visitSqlElement(o);
  }

  public void visitSqlDefinition(SqlDefinition o) {
    visitSqlElement(o);
  }

  public void visitSqlClause(SqlClause o) {
    visitSqlElement(o);
  }

  public void visitSqlIdentifier(SqlIdentifier o) {
    visitSqlElement(o);
  }

  /**
   * Reference expressions continue as expressions, not through visitSqlIdentifier, so an
   * identifier handler does not see them.
   */
  public void visitSqlReferenceExpression(SqlReferenceExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlCreateStatement(SqlCreateStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlAlterStatement(SqlAlterStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Example chain: a view's visit runs visitSqlCreateStatement, then visitSqlStatement,
   * visitSqlElement and visitElement, four steps above this one.
   */
  public void visitSqlCreateViewStatement(SqlCreateViewStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlSynonymDefinition(SqlSynonymDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlBlockStatement(SqlBlockStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlCaseStatement(SqlCaseStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlContinueStatement(SqlContinueStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlDeclareStatement(SqlDeclareStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Named without the Sql prefix. It forwards to visitSqlDeclareStatement, so overriding that
   * method also covers variable declarations.
   */
  public void visitDeclareVariableStatement(SqlDeclareVariableStatement o) {
    visitSqlDeclareStatement(o);
  }

  public void visitSqlDeclareConditionHandlerStatement(SqlDeclareConditionHandlerStatement o) {
    visitSqlDeclareStatement(o);
  }

  public void visitSqlDeleteStatement(SqlDeleteStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Receives SqlBreakStatement elements under this name and sends them straight to
   * visitSqlStatement.
   */
  public void visitSqlExitStatement(SqlBreakStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlGotoStatement(SqlGotoStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlIfStatement(SqlIfStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlInsertStatement(SqlInsertStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlLoopStatement(SqlLoopStatement o) {
    visitSqlStatement(o);
  }

  /**
   * The FOR, WHILE and REPEAT loop visits all pass through visitSqlLoopStatement first, so one
   * override there handles all three.
   */
  public void visitSqlForLoopStatement(SqlForLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlWhileLoopStatement(SqlWhileLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlRepeatLoopStatement(SqlRepeatLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlNullStatement(SqlNullStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlRaiseStatement(SqlRaiseStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlReturnStatement(SqlReturnStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlSelectStatement(SqlSelectStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlRoutineDefinition(SqlRoutineDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlCreateProcedureStatement(SqlCreateProcedureStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateTriggerStatement(SqlCreateTriggerStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlVariableDefinition(SqlVariableDefinition o) {
    visitSqlDefinition(o);
  }

  /**
   * Parameters reach visitSqlVariableDefinition and then visitSqlDefinition, so a variable handler
   * also receives parameters unless this method is overridden to stop them.
   */
  public void visitSqlParameterDefinition(SqlParameterDefinition o) {
    visitSqlVariableDefinition(o);
  }

  public void visitSqlAsExpression(SqlAsExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlBinaryExpression(SqlBinaryExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Joins pass through visitSqlBinaryExpression before visitSqlExpression, so a binary-expression
   * handler also sees joins.
   */
  public void visitSqlJoinExpression(SqlJoinExpression o) {
    visitSqlBinaryExpression(o);
  }

  public void visitSqlCaseExpression(SqlCaseExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlFunctionCallExpression(SqlFunctionCallExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlLiteralExpression(SqlLiteralExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlStringLiteralExpression(SqlStringLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlTimeLiteralExpression(SqlTimeLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlSpecialLiteralExpression(SqlSpecialLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlParenthesizedExpression(SqlParenthesizedExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlQueryExpression(SqlQueryExpression o) {
    visitSqlExpression(o);
  }

  /**
   * A WITH query is handled as a query first, and then as an expression.
   */
  public void visitSqlWithQueryExpression(SqlWithQueryExpression o) {
    visitSqlQueryExpression(o);
  }

  public void visitSqlUnaryExpression(SqlUnaryExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlParameter(SqlParameter o) {
    visitSqlExpression(o);
  }

  public void visitSqlExceptionClause(SqlExceptionClause o) {
    visitSqlClause(o);
  }

  public void visitSqlFromClause(SqlFromClause o) {
    visitSqlClause(o);
  }

  public void visitSqlHavingClause(SqlHavingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlSelectClause(SqlSelectClause o) {
    visitSqlClause(o);
  }

  public void visitSqlUsingClause(SqlUsingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlWhereClause(SqlWhereClause o) {
    visitSqlClause(o);
  }

  /**
   * Assignments count as clauses here, so visitSqlClause sees them as well.
   */
  public void visitSqlSetAssignment(SqlSetAssignment o) {
    visitSqlClause(o);
  }

  /**
   * Type elements go directly to visitSqlElement and skip the expression and clause methods.
   */
  public void visitSqlTypeElement(SqlTypeElement o) {
    visitSqlElement(o);
  }
}
