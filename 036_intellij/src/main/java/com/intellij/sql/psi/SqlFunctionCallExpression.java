package com.intellij.sql.psi;

/** A call of a function. */
public interface SqlFunctionCallExpression extends SqlExpression {
  /** The name called, where the callee is a name. */
  @org.jetbrains.annotations.Nullable SqlReferenceExpression getNameElement();

  /** What is called (a name, or an expression that gives a routine). */
  @org.jetbrains.annotations.Nullable SqlExpression getCallableExpression();

  /** The arguments in parentheses. */
  SqlExpressionList getParameterList();

  /** The dialect's built-in function called, if the call is of one. */
  @org.jetbrains.annotations.Nullable com.intellij.sql.dialects.BuiltinFunction getFunctionDefinition();
}
