/*
 * PSI element for constraint definitions, backed either by a stub or by the syntax tree. The
 * element type decides whether the constraint is a CHECK, a DEFAULT or another kind. The
 * constraint's expression comes from the stub when one exists, or else from a scan of the
 * children. The owning table is taken from the DAS parent, with a column-level constraint
 * answering through its enclosing column. For a CHECK constraint, the enclosing CREATE statement's
 * declarations are exposed, so table and column names inside the check can resolve.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.stubs.SqlConstraintStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.ObjectUtils;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstraintStubbedDefinitionImpl extends SqlStubbedDefinitionImpl<SqlConstraintStub> implements SqlConstraintDefinition {
  public SqlConstraintStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlConstraintStubbedDefinitionImpl(SqlConstraintStub stub) {
    super(stub);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    // CHECK maps to its own object kind; DEFAULT and other constraints both report the generic
    // constraint kind.
    return getConstraintType() == Type.CHECK ? ObjectKind.CHECK : SqlDbElementType.CONSTRAINT;
  }

  @Override
  public @NotNull Type getConstraintType() {
    IElementType elementType = getElementType();
    // The classification uses only the element type, so it needs no children.
    if (elementType == SqlCompositeElementTypes.SQL_CHECK_CONSTRAINT_DEFINITION) return Type.CHECK;
    if (elementType == SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION) return Type.DEFAULT;
    return Type.OTHER;
  }

  @Override
  public @Nullable <T> T getConstraintParameter(Key<T> parameter) {
    // `EXPRESSION` is the only parameter supported; every other key yields null.
    if (parameter != EXPRESSION) return null;
    //noinspection unchecked
    SqlConstraintStub stub = getStub();
    // When a stub is present, the expression is read from it without loading the tree.
    if (stub != null) return (T)stub.getExpression();

    SqlNameElement nameElement = getNameElement();
    // The scan starts after the name because the name is itself a reference expression and would
    // otherwise be returned; for "CONSTRAINT c CHECK (…)" the first `SqlExpression` after `c` is
    // the result.
    PsiElement child = nameElement != null ? nameElement.getNextSibling() : getFirstChild();
    while (child != null) {
      if (child instanceof SqlExpression) return (T)child;
      child = child.getNextSibling();
    }
    return null;
  }

  @Override
  public DasTable getTable() {
    // When the DAS parent is missing or is not a table, this returns the `SqlImplUtil.NO_TABLE`
    // placeholder instead of null.
    return ObjectUtils.notNull(ObjectUtils.tryCast(getDasParent(), DasTable.class), SqlImplUtil.NO_TABLE);
  }

  @Override
  public @Nullable DasObject getDasParentWithoutResolve() {
    // A constraint written inside a column definition reports the same parent as that column
    // definition.
    SqlColumnDefinitionImpl columnDefinition = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
    if (columnDefinition != null) return columnDefinition.getDasParentWithoutResolve();
    return super.getDasParentWithoutResolve();
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    // The cast assumes a constraint's name element is always a reference expression.
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state,
                                                    PsiElement lastParent, PsiElement place) {
    if (getConstraintType() == Type.CHECK) {
      // Only processors looking for tables or columns get the extra scope; all others skip
      // straight to the inherited behaviour.
      if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.TABLE, ObjectKind.COLUMN)) return true;

      SqlCreateStatement createStatement = PsiTreeUtil.getParentOfType(this, SqlCreateStatement.class, true);

      if (createStatement != null) {
        // The statement itself is offered first, so its table name resolves, and then its
        // declarations, such as columns, with the statement as `lastParent`; a false result from
        // either stops the walk.
        if (!processor.execute(createStatement, state)) return false;
        if (!createStatement.processDeclarations(processor, state, createStatement, place)) return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    // A column-level constraint refers to exactly its one column; a table-level constraint gets an
    // empty reference here.
    SqlColumnDefinitionImpl columnDefinition = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
    return columnDefinition != null ? DasUtil.asRef(Collections.singletonList(columnDefinition)) : DasUtil.emptyMultiRef();
  }
}
