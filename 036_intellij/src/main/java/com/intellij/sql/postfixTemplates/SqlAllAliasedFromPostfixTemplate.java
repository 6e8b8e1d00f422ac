package com.intellij.sql.postfixTemplates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collections;

/** A query of all columns of the named table through an alias that its statement does not use: {@code SELECT t.* FROM table t}. */
public class SqlAllAliasedFromPostfixTemplate extends SqlEditablePostfixTemplate {
  public SqlAllAliasedFromPostfixTemplate(SqlPostfixTemplateProvider provider) {
    super("allAliasedFrom", "allAliasedFrom", "SELECT $ALIAS$.* FROM $EXPR$ $ALIAS$$END$", "SELECT t.* FROM table t",
          Collections.singleton(e -> e instanceof SqlReferenceExpression), false, provider, Collections.emptyList());
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }

  @Override
  protected void addTemplateVariables(PsiElement element, Template template) {
    template.addVariable("ALIAS", new TextExpression(SqlNamesGenerator.suggestAliasName(element)), false);
  }
}
