/*
 * Represents a user-defined SQL type declaration, taking its data type, SQL type and supertype
 * from the type element it contains. getTypeElement is the shared entry point: it reads the
 * element from the stub when one is present and otherwise searches the PSI children, and the other
 * type getters fall back to UNKNOWN or null when it finds none. Such a definition reports no NOT
 * NULL constraint and no default value.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>> implements SqlTypedDefinition, SqlLocalDefinition, DasUserDefinedType {
  public SqlTypeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlTypeDefinitionImpl(SqlTypedDefinitionStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    final SqlTypeElement element = getTypeElement();
    return element == null ? SqlType.UNKNOWN : element.findSqlType();
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    SqlTypedDefinitionStub<?> stub = getStub();
    if (stub != null) {
      return stub.getTypeElement();
    }
    return PsiTreeUtil.getChildOfType(this, SqlTypeElement.class);
  }

  @Override
  @NotNull
  public DataType getDataType() {
    final SqlTypeElement type = getTypeElement();
    return type == null ? DataType.UNKNOWN : type.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Nullable
  @Override
  public String getDefault() {
    return null;
  }

  @Override
  @Nullable
  public PsiElement getDefinitionScope() {
    // The scope is found in two steps: first the statement strictly enclosing this definition,
    // then the nearest batch block or statement context found from that statement; with no
    // enclosing statement there is no scope.
    final SqlStatement statement = PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
    return statement == null ? null : PsiTreeUtil.getContextOfType(statement, SqlBatchBlock.class, SqlStatement.class);
  }

  @Nullable
  @Override
  public DasUserDefinedType getSuperType() {
    // Only a reference expression that is a direct child of the type element is resolved, and the
    // result is kept only if it is itself a user-defined type; any other resolve target, or no
    // reference at all, yields null.
    final SqlTypeElement element = getTypeElement();
    final SqlReferenceExpression expression = PsiTreeUtil.getChildOfType(element, SqlReferenceExpression.class);
    final PsiElement resolve = expression == null ? null : expression.resolve();
    return resolve instanceof DasUserDefinedType ? (DasUserDefinedType)resolve : null;
  }

  @Nullable
  @Override
  public DataType getSuperDataType() {
    // The super data type is this definition's own data type, as read from its type element, or
    // UNKNOWN when there is none.
    return getDataType();
  }
}
