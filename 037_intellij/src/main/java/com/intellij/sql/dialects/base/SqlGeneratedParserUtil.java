package com.intellij.sql.dialects.base;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;

/** The SQL parsers' shared rules: a script of statements, names, references and literals over the shared SQL tokens. */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  private static final TokenSet IDENTIFIERS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  private static final TokenSet NUMBERS = TokenSet.create(SqlTokens.SQL_INTEGER_TOKEN, SqlTokens.SQL_FLOAT_TOKEN);
  /** The keywords that may stand as names in the dialect being parsed (the others are reserved); where none are put, none. */
  public static final Key<TokenSet> NAME_KEYWORDS = Key.create("SqlGeneratedParserUtil.NAME_KEYWORDS");
  /** The dialect's rule for what parentheses in a FROM item hold: a query or a join. */
  public static final Key<Parser> QUERY_OR_JOIN = Key.create("SqlGeneratedParserUtil.QUERY_OR_JOIN");
  /** The dialect's rule for a call's arguments after its name. */
  public static final Key<Parser> ARGUMENT_LIST = Key.create("SqlGeneratedParserUtil.ARGUMENT_LIST");
  /** Set while a rule forbids qualified names: a reference then takes one name. */
  private static final Key<Boolean> NO_QUALIFICATION = Key.create("SqlGeneratedParserUtil.NO_QUALIFICATION");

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
    if (!isName(b, b.getTokenType())) return nextTokenIs(b, "<identifier>", SqlTokens.SQL_IDENT);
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
    while (b.getUserData(NO_QUALIFICATION) == null && b.getTokenType() == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(1))) {
      m = m.precede();
      b.advanceLexer();
      parseIdentifier(b, l + 1);
      m.done(type);
    }
    return true;
  }

  /** The rule where names may not be qualified: its references take one name each, a qualifier is left unparsed. */
  public static boolean forbidQualification(PsiBuilder b, int l, Parser parser) {
    Boolean outer = b.getUserData(NO_QUALIFICATION);
    b.putUserData(NO_QUALIFICATION, true);
    try {
      return parser.parse(b, l + 1);
    }
    finally {
      b.putUserData(NO_QUALIFICATION, outer);
    }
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

  /** A part that may not stand here: where it parses, what it took is one error element naming it; else nothing is taken. */
  public static boolean parseAndMarkError(PsiBuilder b, int l, String what, Parser parser) {
    PsiBuilder.Marker m = b.mark();
    if (!parser.parse(b, l + 1)) {
      m.rollbackTo();
      return false;
    }
    m.error("unexpected " + what);
    return true;
  }

  /** Whether the token is a name: an identifier, or a keyword that the dialect lets stand as one. */
  public static boolean isName(PsiBuilder b, IElementType type) {
    TokenSet names = b.getUserData(NAME_KEYWORDS);
    return IDENTIFIERS.contains(type) || names != null && names.contains(type);
  }

  /** A name's token, taken with no node of its own. */
  public static boolean consumeIdentifier(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  /** Whether a reserved keyword (one that cannot stand as a name) is next. */
  public static boolean reservedKeywordCondition(PsiBuilder b, int l) {
    return b.getTokenType() instanceof SqlKeywordTokenType && !isName(b, b.getTokenType());
  }

  /** Whether the builder is at a parenthesis or a semicolon. */
  public static boolean parenSemicolonFast(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    return t == SqlTokens.SQL_LEFT_PAREN || t == SqlTokens.SQL_RIGHT_PAREN || t == SqlTokens.SQL_SEMICOLON;
  }

  /** Whether the builder is at a comma, a parenthesis or a semicolon. */
  public static boolean commaParenSemicolonFast(PsiBuilder b, int l) {
    return b.getTokenType() == SqlTokens.SQL_COMMA || parenSemicolonFast(b, l);
  }

  /** A statement's recovery goes on (true) up to a semicolon or what the prefix rule takes as a statement's start. */
  public static boolean statementRecover(PsiBuilder b, int l, Parser prefix) {
    if (b.eof() || b.getTokenType() == SqlTokens.SQL_SEMICOLON) return false;
    return otherBranchGuard(b, l, prefix);
  }

  /** True where the other branch's rule does not parse here (tried without taking anything). */
  public static boolean otherBranchGuard(PsiBuilder b, int l, Parser other) {
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    boolean r = other.parse(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return !r;
  }

  /** The expected-token hints gathered so far stay with the builder's state: nothing to drop here. */
  public static boolean clearVariants(PsiBuilder b, int l) {
    return true;
  }

  /** The node being built took text: the rules passed to type suffixes parse only by taking tokens. */
  public static boolean nonEmpty(PsiBuilder b, int l) {
    return true;
  }

  /** Whether completion runs at the current token. */
  public static boolean isCompletionHere(PsiBuilder b, int l) {
    CompletionState state = b.getUserData(COMPLETION_STATE_KEY);
    int offset = b.getCurrentOffset();
    return state != null && offset <= state.offset && state.offset <= offset + (b.eof() ? 0 : b.getTokenText().length());
  }

  /** The tokens up to the parenthesis that closes the one before them (not taken); a node of a lazily parsed type reads them later. */
  public static boolean consumeInsideParens(PsiBuilder b, int l) {
    for (int depth = 0; !b.eof(); b.advanceLexer()) {
      if (b.getTokenType() == SqlTokens.SQL_RIGHT_PAREN && depth-- == 0) break;
      if (b.getTokenType() == SqlTokens.SQL_LEFT_PAREN) depth++;
    }
    return true;
  }

  /** Any number of the rule's elements, one after another. */
  public static boolean parseAsTree(PsiBuilder b, int l, Parser element) {
    for (int position = current_position_(b); element.parse(b, l + 1); position = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "parseAsTree", position)) break;
    }
    return true;
  }

  /** Items between separators; an item missing after a separator is an error. */
  public static boolean parseListAsTree(PsiBuilder b, int l, Parser item, Parser separator) {
    if (!item.parse(b, l + 1)) return false;
    while (separator.parse(b, l + 1)) {
      if (!report_error_(b, item.parse(b, l + 1))) break;
    }
    return true;
  }

  /** The target of an assignment: a (qualified) column or variable name. */
  public static boolean parseLValueExpression(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  /** What parentheses in a FROM item hold, by the dialect's rule. */
  public static boolean parseParenContentQorJ(PsiBuilder b, int l) {
    Parser rule = b.getUserData(QUERY_OR_JOIN);
    return rule != null && rule.parse(b, l + 1);
  }

  /** A call's arguments after its name, by the dialect's rule. */
  public static boolean parseArgumentListTail(PsiBuilder b, int l) {
    Parser rule = b.getUserData(ARGUMENT_LIST);
    return rule != null && rule.parse(b, l + 1);
  }

  /** Makes the node just made one collapsed node of its type (one of a lazily parsed type reads its text when first asked). */
  public static final Hook<Object> COLLAPSE = (b, marker, param) -> {
    PsiBuilder.Marker collapsed = marker.precede();
    collapsed.collapse(b.getLatestDoneMarker().getTokenType());
    return collapsed;
  };
}
