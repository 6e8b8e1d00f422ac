package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Hive's parser definition: {@link HiveLexer} and {@link HiveGeneratedParser}, told the DBMS, which
 * keywords may stand as names and what parentheses in a FROM item hold; the nodes as SQL-92's, its own file type.
 */
public class HiveParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType HIVE_FILE = new SqlFileElementType("HIVE_SQL_FILE", HiveDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return HIVE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new HiveLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(HiveGeneratedParserUtil.DBMS, HiveDialect.INSTANCE.getDbms());
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, HiveDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.QUERY_OR_JOIN, (b, l) -> HiveExpressionParsing.QUERY_STARTS.contains(b.getTokenType())
        ? HiveDmlParsing.top_query_expression(b, l) : HiveDmlParsing.join_expression(b, l, -1));
      return new HiveGeneratedParser().parse(root, builder);
    };
  }
}
