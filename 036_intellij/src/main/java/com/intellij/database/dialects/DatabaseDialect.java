package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A database system's dialect as the core sees it: which system, and its name. */
public interface DatabaseDialect {
  /** The dialects, registered per DBMS under {@code com.intellij.database.dialect}; the generic one for every DBMS without its own. */
  DbmsExtension<DatabaseDialect> EP = new DbmsExtension<>("com.intellij.database.dialect");

  @NotNull Dbms getDbms();

  @NotNull String getDisplayName();

  /** Whether running the statement changes what introspection shows (DDL). */
  boolean triggersIntrospection(@NotNull PsiElement element);
}
