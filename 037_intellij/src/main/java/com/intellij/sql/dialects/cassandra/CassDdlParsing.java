package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.cassandra.CassGeneratedParserUtil.*;
import static com.intellij.sql.dialects.cassandra.CassTypes.*;

/** The column, IF NOT EXISTS and order rules of CQL's grammar that its data statements call. */
public class CassDdlParsing {
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);

  /** {@code IF NOT EXISTS} */
  static boolean if_not_exists(PsiBuilder b, int l) {
    return nextTokenIs(b, CASS_IF) && consumeTokens(b, 1, CASS_IF, CASS_NOT, CASS_EXISTS);
  }

  /** {@code ASC | DESC} */
  static boolean asc_desc_clause(PsiBuilder b, int l) {
    return consumeToken(b, CASS_ASC) || consumeToken(b, CASS_DESC);
  }
}
