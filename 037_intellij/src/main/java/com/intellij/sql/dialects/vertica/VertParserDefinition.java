package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Vertica's parser definition: the SQL lexer with all of Vertica's keywords and {@link VertGeneratedParser}, told that
 * the keywords but the reserved words ({@link VertTokens}) may stand as names and what parentheses in a FROM item hold;
 * the nodes as SQL-92's, its own file type.
 */
public class VertParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType VERT_FILE = new SqlFileElementType("VERT_SQL_FILE", VertDialect.INSTANCE);

  /** The keyword tables, made on first use. */
  static final class LazyData {
    static final TokenSet ourKeywords = new TokenClasses(VertTypes.class).all;
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourKeywords, VertDialect.LazyData.ourClasses.all);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return VERT_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(LazyData.ourKeywords);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.QUERY_OR_JOIN, (b, l) -> VertExpressionParsing.QUERY_STARTS.contains(b.getTokenType())
        ? VertDmlParsing.top_query_expression(b, l) : VertDmlParsing.join_expression(b, l, -1));
      return new VertGeneratedParser().parse(root, builder);
    };
  }
}
