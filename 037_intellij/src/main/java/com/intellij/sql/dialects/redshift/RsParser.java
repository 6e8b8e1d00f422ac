package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgParser;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.parseIdentifier;

/** Redshift's parser: PostgreSQL's, where a type may be a struct of named members: {@code struct<name:type, ...>}. */
public class RsParser extends PgParser {
  static final IElementType RS_STRUCT_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("RS_STRUCT_TYPE_ELEMENT");
  static final IElementType SQL_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION");

  @Override
  protected boolean type() {
    if (b.getTokenType() != SqlTokens.SQL_IDENT || !"struct".equalsIgnoreCase(b.getTokenText()) || b.lookAhead(1) != SqlTokens.SQL_OP_LT) {
      return super.type();
    }
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    boolean ok;
    do {
      // each member is a column of the struct: its name, a colon and its type
      PsiBuilder.Marker member = b.mark();
      ok = expect(parseIdentifier(b, 1), "name") && expect(token(SqlTokens.SQL_COLON), "':'") && expect(type(), "type");
      member.done(SQL_COLUMN_DEFINITION);
    }
    while (ok && token(SqlTokens.SQL_COMMA));
    if (ok) expect(token(SqlTokens.SQL_OP_GT), "'>'");
    m.done(RS_STRUCT_TYPE_ELEMENT);
    return true;
  }

  private boolean token(IElementType type) {
    if (b.getTokenType() != type) return false;
    b.advanceLexer();
    return true;
  }
}
