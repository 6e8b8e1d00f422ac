/*
 * Wraps GoLexer and rewrites each of its tokens in read(): a run of up to three characters found
 * in OPERATORS becomes one token, a due line break becomes an empty SEMICOLON_SYNTHETIC token, and
 * the inner white-space kinds become the host's WHITE_SPACE. Each token other than white space or
 * a comment then sets or clears mySemicolonDue for the next one. getState exposes that flag as 1
 * or 0, so restore can resume a scan through start with the same pending semicolon.
 */
package com.selradex.parser;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.LexerPositionImpl;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.lexer.GoLexer;

import java.util.Map;
import java.util.Set;

/**
 * The Go lexer as the parser reads it: operators of several characters are one token each, white space is the host's
 * white space, and a line break after a token that can end a statement is preceded by the statement's (synthetic, empty)
 * semicolon, as the language's rule for semicolons says; a comment before the line break leaves the semicolon due.
 */
public class GoTokenLexer extends Lexer {
  /**
   * read tries lengths 3, 2 and 1 in turn, so the longest entry wins: at "<<=" the three-character
   * text matches before "<<" or "<" is tried.
   */
  private static final Map<String, IElementType> OPERATORS = Map.ofEntries(
    Map.entry("<<=", GoTypes.SHIFT_LEFT_ASSIGN), Map.entry(">>=", GoTypes.SHIFT_RIGHT_ASSIGN), Map.entry("&^=", GoTypes.BIT_CLEAR_ASSIGN),
    Map.entry("...", GoElementTypes.TRIPLE_DOT), Map.entry(":=", GoElementTypes.VAR_ASSIGN), Map.entry("<-", GoTypes.ARROW),
    Map.entry("++", GoElementTypes.PLUS_PLUS), Map.entry("--", GoElementTypes.MINUS_MINUS), Map.entry("+=", GoTypes.PLUS_ASSIGN),
    Map.entry("-=", GoTypes.MINUS_ASSIGN), Map.entry("*=", GoTypes.MUL_ASSIGN), Map.entry("/=", GoTypes.QUOTIENT_ASSIGN),
    Map.entry("%=", GoTypes.REMAINDER_ASSIGN), Map.entry("&=", GoTypes.BIT_AND_ASSIGN), Map.entry("|=", GoTypes.BIT_OR_ASSIGN),
    Map.entry("^=", GoTypes.BIT_XOR_ASSIGN), Map.entry("==", GoTypes.EQ), Map.entry("!=", GoTypes.NOT_EQ),
    Map.entry("<=", GoTypes.LESS_OR_EQUAL), Map.entry(">=", GoTypes.GREATER_OR_EQUAL), Map.entry("<<", GoTypes.SHIFT_LEFT),
    Map.entry(">>", GoTypes.SHIFT_RIGHT), Map.entry("&^", GoTypes.BIT_CLEAR), Map.entry("&&", GoTypes.COND_AND),
    Map.entry("||", GoTypes.COND_OR), Map.entry("=", GoTypes.ASSIGN), Map.entry("!", GoTypes.NOT), Map.entry("~", GoElementTypes.TILDE), Map.entry(":", GoTypes.COLON));
  private static final Set<String> ENDING_KEYWORDS = Set.of("break", "continue", "fallthrough", "return");

  private final GoLexer myLexer = new GoLexer();
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;
  private boolean mySemicolonDue;
  private int myState;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    mySemicolonDue = initialState == 1;
    myLexer.start(buffer, startOffset, endOffset, 0);
    read();
  }

  private void read() {
    // The state is taken before this token updates the flag, so it describes the position at
    // myStart that getCurrentPosition saves.
    myState = mySemicolonDue ? 1 : 0;
    myType = myLexer.getTokenType();
    myStart = myLexer.getTokenStart();
    myTokenEnd = myLexer.getTokenEnd();
    if (myType == null) return;
    String op = null;
    for (int length = 3; length >= 1 && op == null; length--) {
      // A length that would run past myEnd yields null, so no text outside the lexed range is
      // read.
      String text = myStart + length <= myEnd ? myBuffer.subSequence(myStart, myStart + length).toString() : null;
      if (text != null && OPERATORS.containsKey(text)) op = text;
    }
    if (op != null && !Character.isLetterOrDigit(myBuffer.charAt(myStart))) {
      myType = OPERATORS.get(op);
      while (myLexer.getTokenType() != null && myLexer.getTokenEnd() < myStart + op.length()) myLexer.advance();
      myTokenEnd = myStart + op.length();
    }
    else if (myType == GoParserDefinition.Lazy.NLS && mySemicolonDue) {
      // the semicolon is an empty token before the line break
      myType = GoTypes.SEMICOLON_SYNTHETIC;
      // With start equal to end, advance() finds the inner token still ahead and rereads the same
      // line break, now with the flag cleared, so the break follows the semicolon as its own
      // token.
      myTokenEnd = myStart;
    }
    else if (GoParserDefinition.Lazy.WHITESPACES.contains(myType)) {
      myType = TokenType.WHITE_SPACE;
    }
    // Comments keep the flag as it was, so a line break after "return // done" still gets its
    // semicolon.
    if (myType != TokenType.WHITE_SPACE && !GoParserDefinition.Lazy.COMMENTS.contains(myType)) {
      String text = myBuffer.subSequence(myStart, myTokenEnd).toString();
      mySemicolonDue = myType == GoTypes.IDENTIFIER || myType == GoTypes.INT || myType == GoTypes.STRING || myType == GoTypes.RAW_STRING ||
                       myType == GoTypes.CHAR || myType == GoTypes.RPAREN || myType == GoTypes.RBRACK || myType == GoTypes.RBRACE ||
                       myType == GoElementTypes.PLUS_PLUS || myType == GoElementTypes.MINUS_MINUS ||
                       myType == GoTypes.KEYWORD && ENDING_KEYWORDS.contains(text);
    }
  }

  @Override
  public void advance() {
    if (myType == null) return;
    // Skipped for the empty semicolon, whose inner line break has not been returned yet.
    if (myLexer.getTokenEnd() <= myTokenEnd) myLexer.advance();
    read();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public LexerPosition getCurrentPosition() {
    return new LexerPositionImpl(myStart, myState);
  }

  @Override
  public void restore(LexerPosition position) {
    // Buffer and end are kept from the last start; only offset and flag come from the position.
    start(myBuffer, position.getOffset(), myEnd, position.getState());
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
