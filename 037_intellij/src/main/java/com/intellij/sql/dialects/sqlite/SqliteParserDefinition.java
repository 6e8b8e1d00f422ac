package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * SQLite's parser definition: the SQL lexer with SQLite's keywords and {@link SqliteGeneratedParser}, told which keywords
 * may stand as names and how a call's arguments read; the nodes as SQL-92's, its own file type.
 */
public class SqliteParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType SQLITE_FILE = new SqlFileElementType("SQLITE_SQL_FILE", SqliteDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return SQLITE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(SqliteDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, SqliteDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.ARGUMENT_LIST, SqliteExpressionParsing::argument_list);
      return new SqliteGeneratedParser().parse(root, builder);
    };
  }
}
