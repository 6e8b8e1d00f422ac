/*
 * Represents a routine parameter declaration, built from either an AST node or a stub. When a
 * green stub exists, the direction and the variadic flag are read from the stub's element, so the
 * AST is not needed. Otherwise they come from keyword children of the node. The definition scope
 * is the nearest enclosing statement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParameterDefinitionImpl extends SqlVariableDefinitionImpl implements SqlParameterDefinition {
  public SqlParameterDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlParameterDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  @Override
  public DasRoutine getRoutine() {
    PsiElement parent = getParent();
    // Only a direct routine parent counts; a parameter anywhere else has no routine.
    return parent instanceof DasRoutine ? (DasRoutine)parent : null;
  }

  @Override
  public @Nullable PsiElement getDefinitionScope() {
    // The strict flag keeps this element itself from being returned.
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  @Override
  public @NotNull ArgumentDirection getArgumentDirection() {
    SqlTypedDefinitionStub<?> stub = (SqlTypedDefinitionStub<?>)getGreenStub();
    if (stub != null) {
      DasArgument das = ObjectUtils.tryCast(stub.getElement(), DasArgument.class);
      // A stub element that is not a DasArgument defaults to IN.
      return das == null ? ArgumentDirection.IN : das.getArgumentDirection();
    }

    ASTNode node = getNode();
    boolean hasIn = node.findChildByType(SqlCommonKeywords.SQL_IN) != null;
    boolean hasOut = node.findChildByType(SqlCommonKeywords.SQL_OUT) != null;
    // Both IN and OUT present, as in "IN OUT x int", mean INOUT.
    if (hasIn && hasOut) {
      return ArgumentDirection.INOUT;
    }
    if (hasIn) {
      return ArgumentDirection.IN;
    }
    if (hasOut) {
      return ArgumentDirection.OUT;
    }
    // The single INOUT keyword is checked only after neither IN nor OUT was found.
    if (node.findChildByType(SqlCommonKeywords.SQL_INOUT) != null) {
      return ArgumentDirection.INOUT;
    }
    // A parameter with no direction keyword is treated as IN.
    return ArgumentDirection.IN;
  }

  public boolean isVariadic() {
    SqlTypedDefinitionStub<?> stub = (SqlTypedDefinitionStub<?>)getGreenStub();
    if (stub != null) {
      DasArgument das = ObjectUtils.tryCast(stub.getElement(), DasArgument.class);
      return das != null && das.isVariadic();
    }

    // The VARIADIC keyword counts only under a PostgreSQL dialect; every other dialect yields
    // false.
    return SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres() && findChildByType(SqlCommonKeywords.SQL_VARIADIC) != null;
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParameterDefinition(this);
  }
}
