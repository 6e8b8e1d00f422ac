/*
 * Offers a quick fix that quotes an SQL identifier in the style of the dialect given at
 * construction. applyFix acts only when the problem's element is an SqlIdentifier and passes it
 * with that dialect to SqlImplUtil.quoteIdentifier.
 */
package com.intellij.sql.editor;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class QuoteIdentifierQuickFix implements LocalQuickFix {
  /**
   * Dialect passed to the quoting helper; fixed when the fix is created.
   */
  private final SqlLanguageDialect myDialect;

  public QuoteIdentifierQuickFix(SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("quickfix.name.quote.identifier");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Any other element, including null, is ignored without reporting anything.
    if (!(element instanceof SqlIdentifier)) return;
    SqlImplUtil.quoteIdentifier(project, (SqlIdentifier)element, myDialect);
  }
}
