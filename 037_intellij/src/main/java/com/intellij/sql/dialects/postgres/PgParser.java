package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sql92.Sql92Parser;
import com.intellij.sql.util.SqlTokenRegistry;

/** PostgreSQL's parser: SQL-92's, where a value may be cast by {@code value::type} (one node of the value and type). */
public class PgParser extends Sql92Parser {
  static final IElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");

  @Override
  protected boolean primary() {
    PsiBuilder.Marker m = b.mark();
    if (!super.primary()) {
      m.drop();
      return false;
    }
    while (is(PgTokens.PG_CAST_OP)) {
      b.advanceLexer();
      expect(type(), "type");
      m.done(SQL_TYPE_CAST_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }
}
