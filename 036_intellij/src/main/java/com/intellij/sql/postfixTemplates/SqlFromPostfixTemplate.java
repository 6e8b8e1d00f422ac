package com.intellij.sql.postfixTemplates;

import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collections;

/** A query of the named table, the caret at its select list: {@code SELECT | FROM table}. */
public class SqlFromPostfixTemplate extends SqlEditablePostfixTemplate {
  public SqlFromPostfixTemplate(SqlPostfixTemplateProvider provider) {
    super("from", "from", "SELECT $END$ FROM $EXPR$", "SELECT  FROM table",
          Collections.singleton(e -> e instanceof SqlReferenceExpression), false, provider, Collections.emptyList());
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }
}
