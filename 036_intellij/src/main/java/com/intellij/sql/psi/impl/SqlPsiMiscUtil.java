package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasArgument;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlUsingClause;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Small questions about SQL elements, and the code style that applies to an element. */
public final class SqlPsiMiscUtil {
  private SqlPsiMiscUtil() {
  }

  /** Whether the element is what a DROP statement drops. */
  public static boolean isDropTarget(@Nullable PsiElement element) {
    return element != null && element.getParent() instanceof SqlDropStatement;
  }

  /** Whether the element is a column named in a join's USING list. */
  public static boolean isJoinUsingColumn(@Nullable PsiElement element) {
    SqlUsingClause using = PsiTreeUtil.getParentOfType(element, SqlUsingClause.class);
    return using != null && using.getParent() instanceof SqlJoinExpression;
  }

  /** The SQL code style of the element's dialect. */
  public static @NotNull SqlCodeStyleSettings settings(@NotNull PsiElement element) {
    return SqlCodeStyles.getSqlSettings(element.getProject(), SqlImplUtil.getSqlDialectSafe(element));
  }

  /** The SQL code style of the dialect of the symbol's database. */
  public static @NotNull SqlCodeStyleSettings settings(@NotNull DasSymbol symbol, @Nullable Project project) {
    SqlLanguageDialect dialect = SqlLanguageDialect.EP.forDbms(symbol.getDbms());
    return SqlCodeStyles.getSqlSettings(project, dialect);
  }

  /** Writes the return argument's type. */
  public static void addReturnTypeText(@NotNull DdlBuilder builder, @NotNull DasArgument returnArgument) {
    builder.keyword(returnArgument.getDataType().getSpecification());
  }
}
