package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The base of a DML statement's instruction (its target, its columns); one may stand inside another of its statement. */
public abstract class SqlDmlInstructionImpl extends SqlCompositeElementImpl implements SqlDmlInstruction {
  protected SqlDmlInstructionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /** The target's columns named by the instruction. */
  public abstract @NotNull List<SqlReferenceExpression> getTargetColumnReferences();

  /** The instruction of the same statement that encloses this one (a MERGE's DELETE), if any. */
  protected @Nullable SqlDmlInstruction getParentInstruction() {
    return PsiTreeUtil.getParentOfType(this, SqlDmlInstruction.class, true, SqlStatement.class);
  }
}
