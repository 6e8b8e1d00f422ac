/*
 * Extract-variable support for ASE: both factory methods return null, so no declaration is built
 * here, and a given declaration is placed just before its anchor.
 */
package com.intellij.sql.dialects.sybase.refactoring;

import com.intellij.database.model.DataType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.sybase.AseDialect;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sybase ASE's extract-variable refactoring. A declaration is made from text by the platform's element factory, which
 * is not here: none is made.
 */
public class AseExtractVariableHelper extends SqlExtractVariableHelper {
  public static final AseExtractVariableHelper INSTANCE = new AseExtractVariableHelper();

  /**
   * Private, so INSTANCE is the only object; the base class is given the ASE dialect.
   */
  private AseExtractVariableHelper() {
    super(AseDialect.INSTANCE);
  }

  @Override
  public @Nullable PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull DataType dataType,
                                                @NotNull String initializerText) {
    return null;
  }

  @Override
  public @Nullable PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String initializerText) {
    return null;
  }

  /**
   * Inserts the declaration as a child of context just before anchor and returns what addBefore
   * returns; anchor has to be a child of context.
   */
  @Override
  public PsiElement addDeclaration(@NotNull PsiElement context, @NotNull PsiElement anchor, @NotNull PsiElement declaration) {
    return context.addBefore(declaration, anchor);
  }
}
