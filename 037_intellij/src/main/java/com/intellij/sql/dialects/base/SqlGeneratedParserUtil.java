package com.intellij.sql.dialects.base;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;

/** The SQL parsers' shared rules: a script of statements, names, references and literals over the shared SQL tokens. */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  private static final TokenSet IDENTIFIERS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  private static final TokenSet NUMBERS = TokenSet.create(SqlTokens.SQL_INTEGER_TOKEN, SqlTokens.SQL_FLOAT_TOKEN);

  /**
   * Statements separated by semicolons. A statement that does not parse, and what follows it up to the next
   * semicolon, is one error element; the next statement starts after the semicolon.
   */
  public static boolean parseScript(PsiBuilder b, int l, Parser statement) {
    while (!b.eof()) {
      if (consumeTokenFast(b, SqlTokens.SQL_SEMICOLON)) continue;
      int start = b.getCurrentOffset();
      boolean r = statement.parse(b, l + 1);
      if (!r || b.getCurrentOffset() == start || !b.eof() && b.getTokenType() != SqlTokens.SQL_SEMICOLON) {
        PsiBuilder.Marker skipped = b.mark();
        String message = b.eof() ? "unexpected end of file" : (r ? "';' expected, got '" : "statement expected, got '") + b.getTokenText() + "'";
        while (!b.eof() && b.getTokenType() != SqlTokens.SQL_SEMICOLON) b.advanceLexer();
        skipped.error(message);
      }
    }
    return true;
  }

  /** A name: a plain or a quoted identifier, made an identifier node. */
  public static boolean parseIdentifier(PsiBuilder b, int l) {
    if (!IDENTIFIERS.contains(b.getTokenType())) return nextTokenIs(b, "<identifier>", SqlTokens.SQL_IDENT);
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
    return true;
  }

  /** A (qualified) name: each part a reference of the type, the qualifier its first child: {@code a.b.c}. */
  public static boolean parseReference(PsiBuilder b, int l, @NotNull IElementType type) {
    PsiBuilder.Marker m = b.mark();
    if (!parseIdentifier(b, l + 1)) {
      m.drop();
      return false;
    }
    m.done(type);
    while (b.getTokenType() == SqlTokens.SQL_PERIOD && IDENTIFIERS.contains(b.lookAhead(1))) {
      m = m.precede();
      b.advanceLexer();
      parseIdentifier(b, l + 1);
      m.done(type);
    }
    return true;
  }

  public static boolean parseNumber(PsiBuilder b, int l) {
    return parseLiteral(b, NUMBERS, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL, "<number>");
  }

  public static boolean parseString(PsiBuilder b, int l) {
    return parseLiteral(b, SqlTokens.STRING_TOKENS, SqlCompositeElementTypes.SQL_STRING_LITERAL, "<string>");
  }

  private static boolean parseLiteral(PsiBuilder b, TokenSet tokens, IElementType type, String name) {
    if (!tokens.contains(b.getTokenType())) return nextTokenIs(b, name, tokens.getTypes());
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** The part, or, where it does not parse, an error element saying that the thing named was expected. */
  public static boolean parseAndMarkError(PsiBuilder b, int l, String what, Parser parser) {
    if (parser.parse(b, l + 1)) return true;
    b.error(what + " expected");
    return false;
  }
}
