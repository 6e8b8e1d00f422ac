/*
 * Supplies the editor's SQL lexer and maps each token type it produces to a color key.
 * getHighlightingLexer takes the lexer from the parser definition of the dialect, or of generic
 * SQL when no dialect is set. SqlPreprocessingLexer then adds preprocessing based on the language
 * of the injection host found for the file. The result is wrapped in MyLayeredLexer so string
 * tokens are lexed again by a DBMS-aware string lexer, and getTokenHighlights colors the tokens
 * that lexer emits.
 */
package com.intellij.sql.editor;

import com.intellij.database.Dbms;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * Null selects generic SQL for the parser definition and Dbms.UNKNOWN for the string layer.
   */
  private final SqlLanguageDialect myDialect;
  private final Project myProject;
  /**
   * Only used to look up an injection host; it is null when the two-argument constructor is used.
   */
  private final VirtualFile myFile;

  public SqlSyntaxHighlighter(@Nullable SqlLanguageDialect dialect, @Nullable Project project) {
    this(dialect, project, null);
  }

  public SqlSyntaxHighlighter(@Nullable SqlLanguageDialect dialect, @Nullable Project project, @Nullable VirtualFile file) {
    myDialect = dialect;
    myProject = project;
    myFile = file;
  }

  @Override
  @NotNull
  public Lexer getHighlightingLexer() {
    // The dialect is passed where a Language is expected, so a set dialect picks its own parser
    // definition instead of the generic one.
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(myDialect != null ? myDialect : SqlLanguage.INSTANCE);
    Language hostLanguage = SqlPreprocessingLexer.getHostLanguage(findInjectionHost());
    Lexer lexer = SqlPreprocessingLexer.withPreprocessingIfNeeded(myProject, parserDefinition, hostLanguage);
    // The DBMS reaches SqlStringTokenLexer through MyLayeredLexer, so the string layer is built
    // for that DBMS; without a dialect Dbms.UNKNOWN is used.
    return new MyLayeredLexer(lexer, myDialect == null ? Dbms.UNKNOWN : myDialect.getDbms());
  }

  /**
   * Protected so subclasses can locate the host another way; the result only serves to choose the
   * host language for preprocessing.
   */
  @Nullable
  protected PsiLanguageInjectionHost findInjectionHost() {
    return InjectedLanguageUtil.findInjectionHost(myFile);
  }


  @Nullable
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public SqlLanguageDialect getDialect() {
    return myDialect;
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
    // Checks run in order and the first match wins; SQL_KEYWORD_TOKEN and any SqlKeywordTokenType
    // both get the keyword color, and any token not listed falls through to pack(null), so it gets
    // no SQL color key.
    if (tokenType==SqlTokens.BAD_CHARACTER || tokenType == SqlTokens.SQL_UNCLOSED_TOKEN) return pack(SqlColors.SQL_BAD_CHARACTER);
    else if (SqlTokens.COMMENT_TOKENS.contains(tokenType)) return pack(SqlColors.SQL_COMMENT);
    else if (tokenType == SqlCommonTokens.SQL_SEMICOLON) return pack(SqlColors.SQL_SEMICOLON);
    else if (tokenType == SqlCommonTokens.SQL_COMMA) return pack(SqlColors.SQL_COMMA);
    else if (tokenType == SqlTokens.SQL_PERIOD) return pack(SqlColors.SQL_DOT);
    else if (tokenType == SqlTokens.SQL_STRING_TOKEN || tokenType == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN ||
             tokenType == SqlTokens.SQL_CUSTOM_LQUOTE || tokenType == SqlTokens.SQL_CUSTOM_RQUOTE) return pack(SqlColors.SQL_STRING);
    else if (tokenType == SqlTokens.SQL_LEFT_PAREN || tokenType == SqlTokens.SQL_RIGHT_PAREN) return pack(SqlColors.SQL_PARENS);
    else if (tokenType == SqlTokens.SQL_LEFT_BRACKET || tokenType == SqlTokens.SQL_RIGHT_BRACKET) return pack(SqlColors.SQL_BRACKETS);
    else if (tokenType == SqlTokens.SQL_LEFT_BRACE || tokenType == SqlTokens.SQL_RIGHT_BRACE) return pack(SqlColors.SQL_BRACES);
    else if (tokenType == SqlTokens.SQL_INTEGER_TOKEN || tokenType == SqlTokens.SQL_FLOAT_TOKEN) return pack(SqlColors.SQL_NUMBER);
    else if (tokenType == SqlTokens.SQL_EXTERNAL_PARAM || tokenType == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX
      || tokenType == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE || tokenType == SqlTokens.SQL_CUSTOM_PARAM_RQUOTE) return pack(SqlColors.SQL_PARAMETER);
    else if (tokenType == SqlTokens.SQL_KEYWORD_TOKEN || tokenType instanceof SqlKeywordTokenType) return pack(SqlColors.SQL_KEYWORD);
    else if (tokenType == SqlTokens.SQL_RAW_INPUT) return pack(SqlColors.SQL_EXTERNAL_TOOL);
    else return pack(null);
  }

  /**
   * Re-lexes each SQL_STRING_TOKEN range with SqlStringTokenLexer as a self-stopping layer with no
   * extra stop tokens; other tokens pass through from the base lexer unchanged.
   */
  protected static class MyLayeredLexer extends LayeredLexer {
    public MyLayeredLexer(Lexer baseLexer, Dbms dbms) {
      super(baseLexer);
      registerSelfStoppingLayer(new SqlStringTokenLexer(dbms), new IElementType[]{SqlTokens.SQL_STRING_TOKEN}, IElementType.EMPTY_ARRAY);
    }

    @Override
    @Nullable
    public IElementType getTokenType() {
      IElementType tokenType = super.getTokenType();
      // Keyword types with a negative index are replaced by the shared SQL_KEYWORD_TOKEN, so
      // callers see one keyword type for them; getTokenHighlights colors both the same way.
      if (tokenType instanceof SqlKeywordTokenType && tokenType.getIndex() < 0) {
        tokenType = SqlTokens.SQL_KEYWORD_TOKEN;
      }
      return tokenType;
    }
  }
}
