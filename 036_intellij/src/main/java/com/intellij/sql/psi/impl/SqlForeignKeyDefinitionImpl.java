package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A foreign key's definition: {@code [FOREIGN KEY (...)] REFERENCES table [(...)]}. */
public class SqlForeignKeyDefinitionImpl extends SqlCompositeElementImpl {
  public SqlForeignKeyDefinitionImpl(@NotNull IElementType type) {
    super(type);
  }

  /** The name of the table that the key refers to. */
  public @Nullable SqlReferenceExpression getRefTableReference() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlReferenceExpression ref && ref.getNode().getElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
        return ref;
      }
    }
    return null;
  }
}
