package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Couchbase's (N1QL) parser definition: {@link CouchbaseLexer} and {@link CouchbaseGeneratedParser}, told which keywords
 * may stand as names and what parentheses in a FROM item hold; the nodes as SQL-92's, its own file type.
 */
public class CouchbaseParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType COUCHBASE_FILE = new SqlFileElementType("COUCHBASE_SQL_FILE", CouchbaseDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return COUCHBASE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new CouchbaseLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, CouchbaseDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.QUERY_OR_JOIN, (b, l) -> CouchbaseDialect.QUERY_STARTS.contains(b.getTokenType())
        ? CouchbaseDmlParsing.top_query_expression(b, l) : CouchbaseDmlParsing.join_expression(b, l, -1));
      return new CouchbaseGeneratedParser().parse(root, builder);
    };
  }
}
