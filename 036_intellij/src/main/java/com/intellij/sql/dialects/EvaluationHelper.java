package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the console splits a language's script: which elements are statements, which hold statements, which is the
 * file, and a text parsed into its tree. Registered per language; the SQL rules are the default.
 */
public interface EvaluationHelper {
  LanguageExtension<EvaluationHelper> EP = new LanguageExtension<>("com.intellij.database.evaluationHelper");

  /** The SQL rules, registered for the SQL language (the console's statement choice and run ask the registered one). */
  final class Sql implements EvaluationHelper {
  }

  default @NotNull Condition<PsiElement> isStatement() {
    return Conditions.instanceOf(SqlStatement.class);
  }

  default @NotNull Condition<PsiElement> canContainStatements() {
    return Conditions.instanceOf(SqlBatchBlock.class, PsiFile.class);
  }

  default @NotNull Condition<PsiElement> isFile() {
    return Conditions.instanceOf(PsiFile.class);
  }

  /** The text parsed as a file of the language, walked from its root. */
  default @NotNull SyntaxTraverser<PsiElement> parse(@NotNull Project project, @NotNull Language language, @NotNull CharSequence text,
                                                     @Nullable PsiElement context) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("script", language, text);
    return SyntaxTraverser.psiTraverser(file);
  }
}
