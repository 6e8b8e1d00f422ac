/*
 * Computes the name of a ClickHouse column definition so that a column nested inside another
 * column definition, or declared with a dotted qualified name, is named by its full dotted path.
 * The outer column is found through the stub or PSI parent when a stub exists, and through the PSI
 * grandparent otherwise. Its name is then prefixed to the name element's qualification chain.
 */
package com.intellij.sql.dialects.clickhouse.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CHouseColumnDefinition extends SqlColumnDefinitionImpl {
  public CHouseColumnDefinition(@NotNull ASTNode node) {
    super(node);
  }

  public CHouseColumnDefinition(SqlColumnStub stub) {
    super(stub);
  }

  @Override
  protected @Nullable String calcName() {
    SqlNameElement element = getNameElement();
    if (element == null) return null;

    String outer = getOuterName();
    boolean qualified = element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).getQualifierExpression() != null;
    // Top-level columns with an unqualified name keep their simple name.
    if (outer == null && !qualified) return element.getName();

    // nested columns are named "outer.inner"
    StringBuilder name = new StringBuilder();
    // For example, inner column b.c under outer column a yields a.b.c, and without an outer column
    // it yields b.c.
    if (outer != null) {
      name.append(outer);
    }

    appendQualification(name, element);
    return name.toString();
  }

  @Nullable
  private String getOuterName() {
    // Stub-backed definitions look at their direct stub or PSI parent, while AST-backed ones skip
    // one level and look at the grandparent. An ancestor that is not a column definition yields
    // null.
    SqlColumnDefinition def = getStub() == null
        ? ObjectUtils.tryCast(ObjectUtils.doIfNotNull(getParent(), p -> p.getParent()), SqlColumnDefinition.class)
        : ObjectUtils.tryCast(SqlImplUtil.getStubOrPsiParent(this), SqlColumnDefinition.class);
    return def == null ? null : def.getName();
  }

  private static void appendQualification(StringBuilder name, SqlNameElement element) {
    // Recurses to the innermost qualifier first, so parts are appended left to right. A dot is
    // added only when the builder already holds text.
    SqlReferenceExpression ref = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    SqlNameElement qualifier = ref != null ? ObjectUtils.tryCast(ref.getQualifierExpression(), SqlNameElement.class) : null;
    if (qualifier != null) {
      appendQualification(name, qualifier);
    }

    if (name.length() != 0) name.append(".");
    name.append(element.getName());
  }

  public boolean isNotNull() {
    // A column counts as not-null unless its data type's typeName is exactly Nullable, compared
    // case-sensitively.
    return !getDataType().typeName.equals("Nullable");
  }
}
