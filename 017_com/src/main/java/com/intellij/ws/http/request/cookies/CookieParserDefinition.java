/*
 * Turns cookies file text into a tree. The nested lexer splits the whole range into a token list
 * up front, and the parser lambda groups those tokens line by line into record or malformed nodes.
 * createElement then maps each node type to a PSI class. Tab runs are declared white space and "#"
 * lines comments, so the builder skips both and the parser sees only COOKIE_TOKEN and NEW_LINE.
 */
package com.intellij.ws.http.request.cookies;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.LexerPositionImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ws.http.request.cookies.psi.impl.CookieDateImpl;
import com.intellij.ws.http.request.cookies.psi.impl.CookieDomainImpl;
import com.intellij.ws.http.request.cookies.psi.impl.CookieNameImpl;
import com.intellij.ws.http.request.cookies.psi.impl.CookiePathImpl;
import com.intellij.ws.http.request.cookies.psi.impl.CookieRecordImpl;
import com.intellij.ws.http.request.cookies.psi.impl.CookieValueImpl;
import com.intellij.ws.http.request.cookies.psi.impl.MalformedCookieImpl;
import com.intellij.ws.http.request.cookies.psi.impl.RecordRestImpl;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.ws.http.request.cookies.psi.CookieElementTypes.*;

/**
 * The cookies file: a "#" line is a comment; any other line is a record of five tab-separated fields (domain, path,
 * name, value, date) and the rest of the line, else a malformed cookie; line breaks stand between them.
 */
public final class CookieParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("COOKIE_FILE", CookieLanguage.INSTANCE);
  /**
   * Gives the element type of the n-th token on a line, in order; a line is a record only when all
   * five are filled.
   */
  private static final IElementType[] FIELDS = {COOKIE_DOMAIN, COOKIE_PATH, COOKIE_NAME, COOKIE_VALUE, COOKIE_DATE};

  @Override
  public Lexer createLexer(Project project) {
    return new CookieLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      // Each pass eats one NEW_LINE or one whole line. After skipping, any other token is a
      // COOKIE_TOKEN, so the field loop always advances at least once.
      while (builder.getTokenType() != null) {
        if (builder.getTokenType() == NEW_LINE) {
          builder.advanceLexer();
          continue;
        }
        PsiBuilder.Marker record = builder.mark();
        int fields = 0;
        // Tabs are skipped by the builder, so tab-separated tokens arrive back to back. For
        // "a\tb\tc" this takes three fields and stops at the line break.
        for (; fields < FIELDS.length && builder.getTokenType() == COOKIE_TOKEN; fields++) {
          PsiBuilder.Marker field = builder.mark();
          builder.advanceLexer();
          field.done(FIELDS[fields]);
        }
        // Takes everything up to the line break, such as a sixth token, and is empty when the line
        // ends after the date.
        PsiBuilder.Marker rest = builder.mark();
        while (builder.getTokenType() != null && builder.getTokenType() != NEW_LINE) builder.advanceLexer();
        rest.done(RECORD_REST);
        // "a\tb\tc" with three fields becomes MALFORMED_COOKIE. A six-token line becomes
        // COOKIE_RECORD with its sixth token in RECORD_REST.
        record.done(fields == FIELDS.length ? COOKIE_RECORD : MALFORMED_COOKIE);
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(COMMENT);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == COOKIE_RECORD) return new CookieRecordImpl(node);
    if (type == COOKIE_DOMAIN) return new CookieDomainImpl(node);
    if (type == COOKIE_PATH) return new CookiePathImpl(node);
    if (type == COOKIE_NAME) return new CookieNameImpl(node);
    if (type == COOKIE_VALUE) return new CookieValueImpl(node);
    if (type == COOKIE_DATE) return new CookieDateImpl(node);
    if (type == RECORD_REST) return new RecordRestImpl(node);
    // Any type not matched above, MALFORMED_COOKIE included, gets a MalformedCookieImpl.
    return new MalformedCookieImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new CookieStorageFile(viewProvider);
  }

  /**
   * Tokens: a "#" line is a COMMENT, a run of line breaks a NEW_LINE, tabs white space, other text a COOKIE_TOKEN.
   */
  private static final class CookieLexer extends Lexer {
    /**
     * Offsets into the buffer, with the end exclusive.
     */
    private record Token(IElementType type, int start, int end) {
    }

    private final List<Token> myTokens = new ArrayList<>();
    private CharSequence myBuffer = "";
    /**
     * The end of the lexed range; it is reported as start and end once the tokens run out.
     */
    private int myEnd;
    /**
     * Index of the current token in myTokens.
     */
    private int myIndex;

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myEnd = endOffset;
      myTokens.clear();
      myIndex = 0;
      // Each token spans at least one char because j starts at i + 1, so the loop always ends.
      for (int i = startOffset; i < endOffset; ) {
        char c = buffer.charAt(i);
        int j = i + 1;
        IElementType type;
        // A run such as "\r\n\r\n" merges into a single NEW_LINE.
        if (c == '\n' || c == '\r') {
          while (j < endOffset && (buffer.charAt(j) == '\n' || buffer.charAt(j) == '\r')) j++;
          type = NEW_LINE;
        }
        else if (c == '\t') {
          while (j < endOffset && buffer.charAt(j) == '\t') j++;
          type = TokenType.WHITE_SPACE;
        }
        else {
          // "#" opens a comment only at the range start or right after a line break, so "a#b"
          // stays one COOKIE_TOKEN. A comment runs past tabs to the line end, while a token stops
          // at a tab.
          boolean comment = c == '#' && (i == startOffset || buffer.charAt(i - 1) == '\n' || buffer.charAt(i - 1) == '\r');
          while (j < endOffset && buffer.charAt(j) != '\n' && buffer.charAt(j) != '\r' && (comment || buffer.charAt(j) != '\t')) j++;
          type = comment ? COMMENT : COOKIE_TOKEN;
        }
        myTokens.add(new Token(type, i, j));
        i = j;
      }
    }

    @Override
    public IElementType getTokenType() {
      // Null past the last token tells the builder the input is done.
      return myIndex < myTokens.size() ? myTokens.get(myIndex).type : null;
    }

    @Override
    public int getTokenStart() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex).start : myEnd;
    }

    @Override
    public int getTokenEnd() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex).end : myEnd;
    }

    @Override
    public void advance() {
      myIndex++;
    }

    @Override
    public CharSequence getBufferSequence() {
      return myBuffer;
    }

    @Override
    public int getBufferEnd() {
      return myEnd;
    }

    @Override
    public int getState() {
      // Always 0 and initialState is ignored, so lexing restarts the same from any offset.
      return 0;
    }

    @Override
    public LexerPosition getCurrentPosition() {
      return new LexerPositionImpl(getTokenStart(), getState());
    }

    @Override
    public void restore(LexerPosition position) {
      // Moves to the first token starting at or after the saved offset, scanning from the front.
      myIndex = 0;
      while (myIndex < myTokens.size() && myTokens.get(myIndex).start < position.getOffset()) myIndex++;
    }
  }
}
