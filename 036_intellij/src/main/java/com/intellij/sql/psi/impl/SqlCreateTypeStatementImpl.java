/*
 * Models a CREATE TYPE statement as a PSI element that can be built from an AST node or from a
 * stub. Its SQL type comes from an aliased type element when one exists. Otherwise an object table
 * type is built from this definition and, for Oracle only, inherits from the type named in an
 * UNDER clause. Model children come from the aliased type's table element list when the element is
 * parsed. getSuperType resolves the same UNDER reference to a user-defined type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateTypeStatementImpl extends SqlStubbedDefinitionImpl<SqlTypedDefinitionStub<SqlCreateTypeStatementImpl>> implements SqlCreateTypeStatement, StubBasedPsiElement<SqlTypedDefinitionStub<SqlCreateTypeStatementImpl>> {

  public SqlCreateTypeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTypeStatementImpl(SqlTypedDefinitionStub<SqlCreateTypeStatementImpl> stub) {
    super(stub);
  }

  @Override
  public SqlType getSqlType() {
    // An aliased type takes precedence, so when it is present any UNDER clause is never applied to
    // the result.
    SqlTypeElement aliasedType = getAliasedType();
    if (aliasedType != null) return aliasedType.findSqlType();

    SqlTableType type = createTableType();

    SqlReferenceExpression parent = getSuperTypeRef();
    // The supertype counts only if its SQL type is a table type; a reference that resolves to any
    // other type leaves the own type unchanged.
    SqlTableType tableType = parent == null ? null : ObjectUtils.tryCast(parent.getSqlType(), SqlTableType.class);
    if (tableType != null) {
      type = SqlTableTypeBase.inherit(type, tableType);
    }

    return type;
  }

  @NotNull
  protected SqlTableType createTableType() {
    return SqlTableTypeBase.createObjectTypeType(this, this, null);
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // The PSI walk runs only when no stub is attached; with a stub the call falls through to the
    // superclass even if an aliased type exists.
    if (getStub() == null) {
      SqlTypeElement aliasedType = getAliasedType();
      if (aliasedType != null) {
        // children come from the table element list of the aliased type when it has one
        PsiElement elements = SqlImplUtil.sqlChildren(aliasedType).find(element -> PsiUtilCore.getElementType(element) == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST);
        // Without a table element list child, the aliased type's own children are used; either way
        // only PsiObject elements that pass the kind filter are kept.
        return SqlImplUtil.sqlChildren(elements == null ? aliasedType : elements).filter(PsiObject.class).filter(DasUtil.byKind(kind));
      }
    }

    return super.getDasChildren(kind);
  }

  @Nullable
  public DasUserDefinedType getSuperType() {
    SqlReferenceExpression ref = getSuperTypeRef();
    if (ref == null) return null;
    // Results that are not user-defined types are skipped, and the first match wins; the method
    // returns null when none matches or there is no UNDER reference.
    for (ResolveResult result : ref.multiResolve(false)) {
      DasUserDefinedType type = ObjectUtils.tryCast(result.getElement(), DasUserDefinedType.class);
      if (type != null) {
        return type;
      }
    }
    return null;
  }

  @Nullable
  public SqlReferenceExpression getSuperTypeRef() {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    // Other dialects never report a supertype, so both getSqlType and getSuperType skip
    // inheritance for them.
    if (!dialect.getDbms().isOracle()) return null;
    // looks for an UNDER clause between the name and the first nested definition
    for (PsiElement c = getNameElement(); c != null; c = c.getNextSibling()) {
      // The scan stops at the first nested definition, so a clause inside or after attribute
      // definitions is never taken as the UNDER clause; a missing name element means no scan at
      // all.
      if (c instanceof SqlDefinition) break;
      SqlClause clause = ObjectUtils.tryCast(c, SqlClause.class);
      if (clause != null) {
        if (PsiUtilCore.getElementType(clause.getFirstChild()) == SqlCommonKeywords.SQL_UNDER) {
          // Returns the clause's first reference child, which is null if the UNDER clause has no
          // reference.
          return PsiTreeUtil.getChildOfType(clause, SqlReferenceExpression.class);
        }
      }
    }
    return null;
  }

  public SqlTypeElement getAliasedType() {
    SqlTypedDefinitionStub<SqlCreateTypeStatementImpl> stub = getStub();
    // When a stub is present the type element is read from it instead of walking the AST children.
    if (stub != null) {
      return stub.getTypeElement();
    }
    return findChildByClass(SqlTypeElement.class);
  }
}
