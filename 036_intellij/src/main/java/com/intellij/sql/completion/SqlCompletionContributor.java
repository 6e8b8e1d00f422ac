package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.database.model.DasTable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.providers.SqlBinaryExpressionCompletionProvider;
import com.intellij.sql.completion.providers.SqlFunctionCompletionProvider;
import com.intellij.sql.completion.providers.SqlJoinSmartCompletionProvider;
import com.intellij.sql.completion.providers.SqlParameterNamesCompletionProvider;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.impl.SqlReferenceImpl;

import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.instanceOf;

/** SQL completion: at a reference, the names it can see there (tables after FROM, columns in a select list, ...). */
public class SqlCompletionContributor extends CompletionContributor {
  public SqlCompletionContributor() {
    // after JOIN: the tables related to those joined so far by a foreign key, and the join conditions
    extend(CompletionType.BASIC, psiElement().inFile(instanceOf(SqlFile.class)), new SqlJoinSmartCompletionProvider());
    // in a call's arguments: its routine's parameter names (where the dialect names arguments)
    extend(CompletionType.BASIC, psiElement().inFile(instanceOf(SqlFile.class)), new SqlParameterNamesCompletionProvider());
    // an operand of a comparison or SET: the columns and values that fit the other side's type
    extend(CompletionType.BASIC, psiElement().inFile(instanceOf(SqlFile.class))
      .andOr(psiElement().inside(SqlBinaryExpression.class), psiElement().inside(SqlSetAssignment.class)), new SqlBinaryExpressionCompletionProvider());
    // where a function may stand: the dialect's built-in functions
    extend(CompletionType.BASIC, psiElement().inFile(instanceOf(SqlFile.class)), new SqlFunctionCompletionProvider());
  }

  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    if (!SqlCompletionUtil.isCompletionAllowed(parameters)) return;
    super.fillCompletionVariants(parameters, result);
    PsiElement position = parameters.getPosition();
    SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class, false);
    if (ref != null && ref.getReference() instanceof SqlReferenceImpl sqlRef) {
      SqlCompletionUtil.addReferenceCompletionVariants(sqlRef, result.getPrefixMatcher(), result::addElement, parameters);
    }
  }

  /** The table that a table reference names, else null. */
  public static @org.jetbrains.annotations.Nullable DasTable retrieveTable(@org.jetbrains.annotations.Nullable PsiElement o) {
    PsiElement target = o instanceof SqlReferenceExpression ? ((SqlReferenceExpression)o).resolve() : null;
    return target instanceof DasTable ? (DasTable)target : null;
  }
}
