package com.intellij.sql.dialects.snowflake;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.postgres.PgParser;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Snowflake's parser definition: {@link SFlakeLexer} and PostgreSQL's parser (SQL-92's statements with {@code ::} casts);
 * the nodes as SQL-92's, its own file type.
 */
public class SFlakeParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType SFLAKE_FILE = new SqlFileElementType("SFLAKE_SQL_FILE", SFlakeDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return SFLAKE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SFlakeLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new PgParser();
  }
}
