/*
 * Supplies PostgreSQL's steps to the extract-variable refactoring. Both factory methods yield
 * null, so no declaration is built here. The insertion step places a given declaration before its
 * anchor inside the context.
 */
package com.intellij.sql.dialects.postgres.refactoring;

import com.intellij.database.model.DataType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL's extract-variable refactoring. A PL/pgSQL declaration is made by its PL parser, which is not in the part:
 * none is made here.
 */
public class PgExtractVariableHelper extends SqlExtractVariableHelper {
  public PgExtractVariableHelper(SqlLanguageDialectEx dialect) {
    super(dialect);
  }

  @Override
  public @Nullable PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull DataType dataType,
                                                @NotNull String initializerText) {
    // Null for every name, type and initializer, so callers get no element to insert.
    return null;
  }

  @Override
  public @Nullable PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String initializerText) {
    return null;
  }

  @Override
  public PsiElement addDeclaration(@NotNull PsiElement context, @NotNull PsiElement anchor, @NotNull PsiElement declaration) {
    // Adds declaration as a child of context directly ahead of anchor and returns what addBefore
    // returns, the inserted element. The anchor has to be a child of context.
    return context.addBefore(declaration, anchor);
  }
}
