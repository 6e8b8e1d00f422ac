package com.intellij.sql.psi;

/** An option of a SELECT clause (DISTINCT, DISTINCTROW, ALL, ...); its name is the option's word. */
public interface SqlSelectOption extends SqlCompositeElement {
  /** The clause the option holds (DISTINCT ON (...)'s list), if any. */
  default @org.jetbrains.annotations.Nullable SqlClause getClause() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, SqlClause.class);
  }
}
