/*
 * Assignment in a SET clause, split into a required left side, an optional right side and the
 * equals token. The left side is the first composite element found below this node, and the right
 * side is searched for among the siblings to its right.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSetAssignmentImpl extends SqlClauseImpl implements SqlSetAssignment {
  public SqlSetAssignmentImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public SqlElement getLValue() {
    // requireNonNull turns a missing left side into a NullPointerException rather than returning
    // null against the @NotNull contract.
    return Objects.requireNonNull(PsiTreeUtil.findChildOfType(this, SqlCompositeElement.class));
  }

  @Nullable
  @Override
  public SqlElement getRValue() {
    return SqlImplUtil.getSiblingToTheRightOfType(getLValue(), false, SqlCompositeElement.class);
  }

  @Nullable
  public PsiElement getOpSignElement() {
    // Scans this node's direct children, starting from the first one, for the SQL_OP_EQ token, and
    // yields null when no such token is present.
    final ASTNode sibling = TreeUtil.findSibling(
        getNode().getFirstChildNode(), SqlTokens.SQL_OP_EQ);
    return sibling == null ? null : sibling.getPsi();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSetAssignment(this);
  }
}
