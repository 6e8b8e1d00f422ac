package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An instruction of ALTER (ADD a column, DROP a constraint, RENAME TO a name): what it does and what it defines. */
public class SqlAlterInstructionImpl extends SqlCompositeElementImpl implements SqlAlterInstruction {
  public SqlAlterInstructionImpl(@NotNull IElementType type) {
    super(type);
  }

  /** Its first keyword's token (ADD, DROP), else the type of its first node (a RENAME TO clause). */
  @Override
  public @Nullable IElementType getInstructionType() {
    ASTNode first = null;
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() instanceof SqlKeywordTokenType) return child.getElementType();
      if (first == null && child.getPsi() != null && !(child.getPsi() instanceof com.intellij.psi.PsiWhiteSpace) &&
          !(child.getPsi() instanceof com.intellij.psi.PsiComment)) {
        first = child;
      }
    }
    return first == null ? null : first.getElementType();
  }

  /** The definitions the instruction makes (the columns it adds). */
  public @NotNull JBIterable<SqlDefinition> getDefinitions() {
    return SqlImplUtil.sqlChildren(this).filter(SqlDefinition.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }
}
