package com.intellij.sql.postfixTemplates;

import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collections;

/** A query of all columns of the named table: {@code SELECT * FROM table}. */
public class SqlAllFromPostfixTemplate extends SqlEditablePostfixTemplate {
  public SqlAllFromPostfixTemplate(SqlPostfixTemplateProvider provider) {
    super("allFrom", "allFrom", "SELECT * FROM $EXPR$$END$", "SELECT * FROM table",
          Collections.singleton(e -> e instanceof SqlReferenceExpression), false, provider, Collections.emptyList());
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }
}
