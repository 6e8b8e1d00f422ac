package com.intellij.sql.postfixTemplates;

import java.util.Collections;

/** The expression cast to a type: {@code CAST(expr AS type)}. */
public class SqlCastPostfixTemplate extends SqlEditablePostfixTemplate {
  public SqlCastPostfixTemplate(SqlPostfixTemplateProvider provider) {
    super("cast", "cast", "CAST($EXPR$ AS $END$)", "CAST(expr AS type)",
          Collections.emptySet(), false, provider, Collections.emptyList());
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }
}
