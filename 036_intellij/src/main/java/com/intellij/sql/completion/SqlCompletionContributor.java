package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlReferenceImpl;

/** SQL completion: at a reference, the names it can see there (tables after FROM, columns in a select list, ...). */
public class SqlCompletionContributor extends CompletionContributor {
  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    if (!SqlCompletionUtil.isCompletionAllowed(parameters)) return;
    PsiElement position = parameters.getPosition();
    SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class, false);
    if (ref != null && ref.getReference() instanceof SqlReferenceImpl sqlRef) {
      SqlCompletionUtil.addReferenceCompletionVariants(sqlRef, result.getPrefixMatcher(), result::addElement, parameters);
    }
  }
}
