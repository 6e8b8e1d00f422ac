package com.intellij.sql.dialects.oracle.refactoring;

import com.intellij.database.model.DataType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.oracle.OraDialect;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle's extract-variable refactoring. A PL/SQL declaration is made from text by the code model's element factory,
 * which is not in the part: none is made here.
 */
public class OraExtractVariableHelper extends SqlExtractVariableHelper {
  public OraExtractVariableHelper() {
    super(OraDialect.INSTANCE);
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

  @Override
  public PsiElement addDeclaration(@NotNull PsiElement context, @NotNull PsiElement anchor, @NotNull PsiElement declaration) {
    return context.addBefore(declaration, anchor);
  }
}
