package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.psi.PsiElement;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database system's dialect as the core sees it: which system, and its name. */
public interface DatabaseDialect {
  /** The dialects, registered per DBMS under {@code com.intellij.database.dialect}; the generic one for every DBMS without its own. */
  DbmsExtension<DatabaseDialect> EP = new DbmsExtension<>("com.intellij.database.dialect");

  @NotNull Dbms getDbms();

  @NotNull String getDisplayName();

  /** Whether running the statement changes what introspection shows (DDL). */
  boolean triggersIntrospection(@NotNull PsiElement element);

  /** Whether the server gives the source of a package (and its body); the generic dialect reads no sources. */
  default boolean supportsPackageDefinition() {
    return false;
  }

  default boolean supportsProcedureDefinition() {
    return false;
  }

  default boolean supportsViewDefinition() {
    return false;
  }

  default boolean supportsSystemViewDefinition() {
    return false;
  }

  default boolean supportsSequenceDefinition() {
    return false;
  }

  default boolean supportsSynonymDefinition() {
    return false;
  }

  default boolean supportsTableDefinition() {
    return false;
  }

  /** Whether queries may name common table expressions ({@code WITH name AS (query) ...}). */
  default boolean supportsCommonTableExpression() {
    return false;
  }

  /** The kind of namespace that a search path names (schemas); none where the system has no search path. */
  default @Nullable ObjectKind getSearchPathObjectKind() {
    return ObjectKind.SCHEMA;
  }
}
