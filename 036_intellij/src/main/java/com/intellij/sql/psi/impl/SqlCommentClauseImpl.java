package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A comment clause ({@code COMMENT 'text'}, {@code IS 'text'}): the comment text an object gets. */
public class SqlCommentClauseImpl extends SqlClauseImpl {
  public SqlCommentClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  /** The value of the clause's string literal; null where it has none. */
  public @Nullable String getComment() {
    SqlStringLiteralExpression literal = PsiTreeUtil.findChildOfType(this, SqlStringLiteralExpression.class);
    return literal == null ? null : literal.getValue();
  }
}
