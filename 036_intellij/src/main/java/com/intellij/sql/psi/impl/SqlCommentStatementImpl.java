package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A COMMENT ON statement: sets the comment of the object it names (its comment clauses carry the text). */
public class SqlCommentStatementImpl extends SqlCompositeElementImpl implements SqlAlterStatement {
  public SqlCommentStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  /** The reference to the commented object: the statement's own reference child. */
  @Override
  public @Nullable SqlReferenceExpression getAlterTargetReference() {
    return PsiTreeUtil.getChildOfType(this, SqlReferenceExpression.class);
  }

  @Override
  public @NotNull List<SqlAlterInstruction> getAlterInstructions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlAlterInstruction.class);
  }
}
