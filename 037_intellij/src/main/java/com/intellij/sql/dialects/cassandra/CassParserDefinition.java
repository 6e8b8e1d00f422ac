package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Cassandra's (CQL) parser definition: the SQL lexer with CQL's keywords and {@link CassGeneratedParser}, told which
 * keywords may stand as names; the nodes as SQL-92's, its own file type.
 */
public class CassParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType CASS_FILE = new SqlFileElementType("CASS_SQL_FILE", CassDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return CASS_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(CassDialect.LazyData.ourKeywords);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, CassDialect.LazyData.ourNameKeywords);
      return new CassGeneratedParser().parse(root, builder);
    };
  }
}
