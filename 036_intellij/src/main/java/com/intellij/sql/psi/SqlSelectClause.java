package com.intellij.sql.psi;

/** The SELECT clause of a query: its result columns. */
public interface SqlSelectClause extends SqlClause {

  /** The expressions selected, in order. */
  @org.jetbrains.annotations.NotNull java.util.List<SqlExpression> getExpressions();

  /** Its options (DISTINCT ...), in order. */
  default @org.jetbrains.annotations.NotNull java.util.List<SqlSelectOption> getOptions() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSelectOption.class);
  }
}
