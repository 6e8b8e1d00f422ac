package com.intellij.sql.postfixTemplates;

import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collections;

/** A join of the named table, the caret at its condition: {@code JOIN table ON |}. */
public class SqlJoinPostfixTemplate extends SqlEditablePostfixTemplate {
  public SqlJoinPostfixTemplate(SqlPostfixTemplateProvider provider) {
    super("join", "join", "JOIN $EXPR$ ON $END$", "JOIN table ON ",
          Collections.singleton(e -> e instanceof SqlReferenceExpression), false, provider, Collections.emptyList());
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }
}
