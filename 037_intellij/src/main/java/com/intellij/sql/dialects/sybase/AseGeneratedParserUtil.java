package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/**
 * The rules of Sybase ASE's parser that its grammar leaves to code: names (a word that is no reserved keyword is a
 * name too), the script and block bodies (statements need no separator; GO ends a batch), recovery, guards and
 * lookaheads, T-SQL's variables ({@code @name}) and the arguments of EXECUTE.
 */
public class AseGeneratedParserUtil extends SqlGeneratedParserUtil {
  static final TokenSet RESERVED = new TokenClasses(AseReservedKeywords.class).all;
  static final TokenSet OPTIONAL = new TokenClasses(AseOptionalKeywords.class).all;
  private static final TokenSet IDENTIFIERS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  private static final Key<Set<String>> FLAGS = Key.create("AseGeneratedParserUtil.flags");

  /** What a hook does when the section it is registered for closes. */
  public enum Hook {
    /** The section's node is kept as one (its parts read when first asked for; here they are read at once). */
    COLLAPSE,
    /** The flag named is set off. */
    CLEAR_ON
  }

  public static final Hook COLLAPSE = Hook.COLLAPSE;
  public static final Hook CLEAR_ON = Hook.CLEAR_ON;

  /** Statements, each optionally followed by a semicolon; GO ends a batch. Text that starts no statement is an error up to the next statement. */
  public static boolean parseScript(PsiBuilder b, int l, Parser statement) {
    while (!b.eof()) {
      if (consumeTokenFast(b, SqlTokens.SQL_SEMICOLON) || consumeTokenFast(b, AseTypes.ASE_GO)) continue;
      int start = b.getCurrentOffset();
      if (statement.parse(b, l + 1) && b.getCurrentOffset() != start) continue;
      if (b.getCurrentOffset() == start) skipToNextStatement(b, l, "statement expected", null);
    }
    return true;
  }

  /** The statements of a block up to where {@code until} fails (its end), each followed by what {@code tail} takes. */
  public static boolean parseBlockBody(PsiBuilder b, int l, Parser statement, Parser until, Parser tail, String what) {
    while (!b.eof() && until.parse(b, l)) {
      int start = b.getCurrentOffset();
      if (!statement.parse(b, l) || b.getCurrentOffset() == start) {
        if (b.getCurrentOffset() != start) continue;
        skipToNextStatement(b, l, what + " expected", until);
      }
      tail.parse(b, l);
    }
    return true;
  }

  /** One error over the current token and those after it, up to the next statement's start, a semicolon or where {@code until} fails. */
  private static void skipToNextStatement(PsiBuilder b, int l, String what, Parser until) {
    PsiBuilder.Marker m = b.mark();
    String message = what + ", got '" + b.getTokenText() + "'";
    do {
      b.advanceLexer();
    }
    while (!b.eof() && !startsStatement(b, l) && (until == null || until.parse(b, l)));
    m.error(message);
  }

  /** Whether a statement starts here (or a semicolon comes); takes nothing. */
  static boolean startsStatement(PsiBuilder b, int l) {
    if (b.getTokenType() == SqlTokens.SQL_SEMICOLON) return true;
    PsiBuilder.Marker m = b.mark();
    boolean r = AseGeneratedParser.statement_recover_prefix(b, l + 1);
    m.rollbackTo();
    return r;
  }

  /** Recovery: true (skip the token) until a statement starts or a semicolon comes. */
  public static boolean statementRecover(PsiBuilder b, int l, Parser prefix) {
    if (b.getTokenType() == SqlTokens.SQL_SEMICOLON) return false;
    PsiBuilder.Marker m = b.mark();
    boolean r = prefix.parse(b, l);
    m.rollbackTo();
    return !r;
  }

  public static boolean parenSemicolonFast(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    return t == SqlTokens.SQL_RIGHT_PAREN || t == SqlTokens.SQL_SEMICOLON;
  }

  public static boolean commaParenSemicolonFast(PsiBuilder b, int l) {
    return b.getTokenType() == SqlTokens.SQL_COMMA || parenSemicolonFast(b, l);
  }

  /** Whether the current token follows the one before it with no space between. */
  public static boolean withoutSpace(PsiBuilder b, int l) {
    IElementType before = b.rawLookup(-1);
    return before != null && !isWhitespaceOrComment(b, before);
  }

  /** Forgets what was expected so far here (a new list item starts); always true. */
  public static boolean clearVariants(PsiBuilder b, int l) {
    return true;
  }

  /** True where the parser would not match here (it takes nothing). */
  public static boolean otherBranchGuard(PsiBuilder b, int l, Parser other) {
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r = !other.parse(b, l);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** Sets the flag on (for the section that follows, until a {@link #CLEAR_ON} hook clears it); always true. */
  public static boolean setOn(PsiBuilder b, int l, String flag) {
    flags(b).add(flag);
    return true;
  }

  /** Whether the flag is on. */
  public static boolean isOn(PsiBuilder b, String flag) {
    return flags(b).contains(flag);
  }

  private static Set<String> flags(PsiBuilder b) {
    Set<String> flags = b.getUserData(FLAGS);
    if (flags == null) b.putUserData(FLAGS, flags = new HashSet<>());
    return flags;
  }

  /** Registers the hook for the section about to close: CLEAR_ON clears its flag; COLLAPSE keeps the node as parsed. */
  public static void register_hook_(PsiBuilder b, Hook hook, String param) {
    if (hook == Hook.CLEAR_ON && param != null) flags(b).remove(param);
  }

  /** Whether the current token is a reserved keyword (which cannot be a name). */
  public static boolean reservedKeywordCondition(PsiBuilder b, int l) {
    return RESERVED.contains(b.getTokenType());
  }

  /** Whether the token can be a name (GO, the end of a batch, cannot). */
  static boolean isName(IElementType t) {
    return IDENTIFIERS.contains(t) || OPTIONAL.contains(t) && t != AseTypes.ASE_GO;
  }

  /** A name: a plain or quoted identifier or a keyword that is not reserved, taken with no node. */
  public static boolean consumeIdentifier(PsiBuilder b, int l) {
    if (!isName(b.getTokenType())) return nextTokenIs(b, "<identifier>", SqlTokens.SQL_IDENT);
    b.advanceLexer();
    return true;
  }

  /** A name (as {@link #consumeIdentifier}), made an identifier node. */
  public static boolean parseIdentifier(PsiBuilder b, int l) {
    if (!isName(b.getTokenType())) return nextTokenIs(b, "<identifier>", SqlTokens.SQL_IDENT);
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
    return true;
  }

  /** A (qualified) name, each part a reference of the type: {@code db.owner.name}, {@code db..name}. */
  public static boolean parseReference(PsiBuilder b, int l, @NotNull IElementType type) {
    PsiBuilder.Marker m = b.mark();
    if (!parseIdentifier(b, l + 1)) {
      m.drop();
      return false;
    }
    m.done(type);
    while (b.getTokenType() == SqlTokens.SQL_PERIOD && (isName(b.lookAhead(1)) || b.lookAhead(1) == SqlTokens.SQL_PERIOD)) {
      m = m.precede();
      b.advanceLexer();
      if (b.getTokenType() == SqlTokens.SQL_PERIOD) b.advanceLexer();
      parseIdentifier(b, l + 1);
      m.done(type);
    }
    return true;
  }

  /** The target of an assignment: a variable ({@code @name}) or a column. */
  public static boolean parseLValueExpression(PsiBuilder b, int l) {
    return parseReference(b, l + 1, isVariable(b) ? SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE : SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  /** Whether the current token is a variable's name ({@code @name}, {@code @@name}). */
  static boolean isVariable(PsiBuilder b) {
    return b.getTokenType() == SqlTokens.SQL_IDENT && b.getTokenText() != null && b.getTokenText().startsWith("@");
  }

  /** An ORDER BY item: a value, where a plain number names the select list's column at that place. */
  public static boolean remapToPositionalRef(PsiBuilder b, int l, Parser value) {
    return value.parse(b, l);
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}. */
  public static boolean parseArgumentListTail(PsiBuilder b, int l) {
    return AseExpressionParsing.argument_list(b, l + 1);
  }

  /** The inside of parentheses in a FROM clause: a query or a join. */
  public static boolean parseParenContentQorJ(PsiBuilder b, int l) {
    if (b.getTokenType() == AseTypes.ASE_SELECT || b.getTokenType() == SqlTokens.SQL_LEFT_PAREN && b.lookAhead(1) == AseTypes.ASE_SELECT) {
      return AseDmlParsing.top_query_expression(b, l + 1);
    }
    return AseDmlParsing.join_expression(b, l + 1, -1);
  }

  /** An argument of EXECUTE: {@code [@name =] value}, where a value may also be DEFAULT or a bare word. */
  public static boolean parseExecArgument(PsiBuilder b, int l) {
    if (isVariable(b) && b.lookAhead(1) == SqlTokens.SQL_OP_EQ) {
      PsiBuilder.Marker m = b.mark();
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_NAME_REFERENCE);
      b.advanceLexer();
      boolean r = execValue(b, l);
      if (!r) b.error("<value> expected");
      m.done(SqlCompositeElementTypes.SQL_BINARY_EXPRESSION);
      return true;
    }
    return execValue(b, l);
  }

  private static boolean execValue(PsiBuilder b, int l) {
    if (b.getTokenType() == AseTypes.ASE_DEFAULT) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(AseTypes.ASE_SPECIAL_LITERAL);
      return true;
    }
    if (isName(b.getTokenType()) && !isVariable(b) && b.lookAhead(1) != SqlTokens.SQL_PERIOD && b.lookAhead(1) != SqlTokens.SQL_LEFT_PAREN) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(AseTypes.ASE_STRING_LITERAL);
      return true;
    }
    return AseExpressionParsing.value_expression(b, l + 1);
  }

  /**
   * The inside of a table's parentheses (its only caller is the table element list, which the platform reads when first
   * asked for; here it is read at once): its column and constraint definitions; what is left up to the closing
   * parenthesis is an error. True where any text was taken.
   */
  public static boolean consumeInsideParens(PsiBuilder b, int l) {
    int start = b.getCurrentOffset();
    AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.table_element_parser_);
    PsiBuilder.Marker rest = b.mark();
    String message = "',' or ')' expected, got '" + b.getTokenText() + "'";
    int depth = 0;
    int restStart = b.getCurrentOffset();
    while (!b.eof()) {
      IElementType t = b.getTokenType();
      if (t == SqlTokens.SQL_RIGHT_PAREN && depth-- == 0) break;
      if (t == SqlTokens.SQL_LEFT_PAREN) depth++;
      b.advanceLexer();
    }
    if (b.getCurrentOffset() != restStart) rest.error(message);
    else rest.drop();
    return b.getCurrentOffset() != start;
  }

  /** The part; where it parses, it is marked as an error: the thing named is not allowed here. */
  public static boolean parseAndMarkError(PsiBuilder b, int l, String what, Parser parser) {
    PsiBuilder.Marker m = b.mark();
    if (!parser.parse(b, l + 1)) {
      m.drop();
      return false;
    }
    m.error("unexpected " + what);
    return true;
  }
}
