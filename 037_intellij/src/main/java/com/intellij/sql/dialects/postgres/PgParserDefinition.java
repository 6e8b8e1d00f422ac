package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/** PostgreSQL's parser definition: {@link PgLexer} and {@link PgParser}, the nodes as SQL-92's; its own file type. */
public class PgParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType PG_FILE = new SqlFileElementType("PG_SQL_FILE", PgDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return PG_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new PgLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new PgParser();
  }
}
