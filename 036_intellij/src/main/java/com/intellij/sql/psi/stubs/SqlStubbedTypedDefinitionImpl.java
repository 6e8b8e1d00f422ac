/*
 * SQL definition element that carries a data type, taken from its stub when one exists and
 * otherwise from the parsed tree. Both getSqlType and getDataType go through getTypeElement and
 * fall back to UNKNOWN when no type element is found. Default value and NOT NULL are empty here;
 * subclasses can override them, and the stub element type stores getDefault in the stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedTypedDefinitionImpl<T extends SqlTypedDefinitionStub<?>> extends SqlStubbedDefinitionImpl<T> implements SqlTypedDefinition {
  public SqlStubbedTypedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }
  public SqlStubbedTypedDefinitionImpl(T stub) {
    super(stub);
  }

  /**
   * Subclasses can override this to find the type element elsewhere; the plain lookup stays
   * available as getTypeElementSimple.
   */
  public @Nullable SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }

  protected @Nullable SqlTypeElement getTypeElementSimple() {
    T stub = getStub();
    // When stub-backed, the stub's type element is used, so this path reads no AST.
    if (stub != null) return stub.getTypeElement();
    SqlNameElement nameElement = getNameElement();
    // With a name, the type is the first type element after it, as in "col INT"; without one, it
    // is the first type-element child anywhere.
    return nameElement != null? PsiTreeUtil.getNextSiblingOfType(nameElement, SqlTypeElement.class) : findChildByClass(SqlTypeElement.class);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlTypeElement typeElement = getTypeElement();
    SqlType type = typeElement == null ? SqlType.UNKNOWN : typeElement.findSqlType();
    // A table type is re-aliased with this definition as its owner and no columns, so the type
    // refers back to the element that declares it.
    if (type instanceof SqlTableType) {
      type = ((SqlTableType)type).alias(null, this, Collections.emptyList());
    }
    return type;
  }

  @Override
  public @NotNull DataType getDataType() {
    SqlTypeElement typeElement = getTypeElement();
    return typeElement == null ? DataType.UNKNOWN : typeElement.getDataType();
  }

  /**
   * False and null are the base values; subclasses that parse these clauses override them.
   */
  public boolean isNotNull() {
    return false;
  }

  public @Nullable String getDefault() {
    return null;
  }

}
