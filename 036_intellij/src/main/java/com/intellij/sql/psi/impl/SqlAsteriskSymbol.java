/*
 * An implicit column symbol named "*" that belongs to a context element and carries the table type
 * it stands for; both are fixed at construction.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;

import org.jetbrains.annotations.NotNull;

public class SqlAsteriskSymbol extends SqlImplicitTargetBase {
  @NotNull private final SqlTableType myTableType;

  public SqlAsteriskSymbol(@NotNull PsiElement context, @NotNull SqlTableType tableType) {
    super(context);
    myTableType = tableType;
  }

  @NotNull
  @Override
  public String getName() {
    return "*"; // implicit ref name is "*"
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  public SqlTableType getTableType() {
    return myTableType;
  }
}
