package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTableType;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

/** A row type under an alias that keeps its columns' names, the element they come from being the source element's. */
public class FlattenedAliasedSqlTableType extends AliasedSqlTableType {
  private final SqlElement mySourceElement;

  public FlattenedAliasedSqlTableType(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, @Nullable SqlElement sourceElement) {
    super(type, aliasName, aliasElement, Collections.emptyList());
    mySourceElement = sourceElement;
  }

  /** The element whose nested columns the alias stands for. */
  public @Nullable SqlElement getSourceElement() {
    return mySourceElement;
  }
}
