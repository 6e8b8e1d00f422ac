package com.intellij.sql.dialects.sql92;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * The parser definition of the SQL-92 dialect (and, in {@link Generic}, of the generic one): {@link SqlLexer} with
 * the SQL-92 keywords and {@link Sql92Parser}. The code model's node classes are not built yet (036's pending
 * psi/impl), so a node's element is a plain wrapper of it and the file a plain file of the dialect.
 */
public class Sql92ParserDefinition extends SqlParserDefinition {
  private static final IFileElementType FILE = new SqlFileElementType("SQL92_FILE", Sql92Dialect.INSTANCE);

  private final SqlElementFactory myElementFactory = new SqlElementFactory() {
    @Override
    public PsiElement createCompositeElement(ASTNode node) {
      return new ASTWrapperPsiElement(node);
    }
  };

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(Sql92Dialect.INSTANCE.getKeywords());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new Sql92Parser();
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return SqlTokens.WS_TOKENS;
  }

  @Override
  public TokenSet getCommentTokens() {
    return SqlTokens.COMMENT_TOKENS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return SqlTokens.STRING_TOKENS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return myElementFactory.createCompositeElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new SqlDialectFile(viewProvider, getFileNodeType().getLanguage());
  }

  /** The generic dialect's: the same lexer and parser, its own file type. */
  public static class Generic extends Sql92ParserDefinition {
    private static final IFileElementType GENERIC_FILE = new SqlFileElementType("GENERIC_SQL_FILE", GenericDialect.INSTANCE);

    @Override
    public IFileElementType getFileNodeType() {
      return GENERIC_FILE;
    }
  }

  /** A file of the dialect, until 036's SQL file class is built. */
  private static final class SqlDialectFile extends PsiFileBase {
    SqlDialectFile(FileViewProvider viewProvider, Language language) {
      super(viewProvider, language);
    }

    @Override
    public String toString() {
      return "SqlFile:" + getLanguage().getID();
    }
  }
}
