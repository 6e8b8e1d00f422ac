/*
 * Tokenizes go.mod text for the parser as a hand-written scanner: start records the range and
 * state, then each advance reads one token from where the previous one ended. The only state
 * besides 0 is AFTER_GO, set by the go keyword and cleared by a line break or by the version
 * token. Because getState reports it, lexing that restarts from a token inside a go line still
 * reads the rest of the line as the version.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits go.mod text into keywords, module paths and versions (identifiers, quoted or not), "(", ")", "=>",
 * line comments, line breaks and white space. The rest of a line after the go keyword is one go version token.
 */
public class VgoLexer extends LexerBase {
  /**
   * State meaning the next token on this line that is neither blank nor a comment is the go
   * version.
   */
  private static final int AFTER_GO = 1;

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // Setting the previous token's end to startOffset makes the first advance begin at
    // startOffset.
    myTokenEnd = startOffset;
    myState = initialState;
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    // Each token starts where the previous one ended, so the tokens cover the range with no gaps.
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    if (c == '\n' || c == '\r') {
      while (i < myEnd && (myBuffer.charAt(i) == '\n' || myBuffer.charAt(i) == '\r')) i++;
      // A line break drops any pending version, so "go" alone on its line yields no GO_VERSION
      // token.
      myState = 0;
      finish(i, VgoTypes.LINE_BREAK);
    }
    else if (c == ' ' || c == '\t' || c == '\f') {
      while (i < myEnd && " \t\f".indexOf(myBuffer.charAt(i)) >= 0) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (startsWith(i, "//")) {
      // The comment runs up to the line break and does not include it; it is checked before
      // AFTER_GO, so "go // x" leaves the version pending until the break clears it.
      finish(lineEnd(i), VgoParserDefinition.COMMENT);
    }
    else if (myState == AFTER_GO) {
      // the whole version up to a comment or the line's end, without trailing spaces
      int end = i;
      // Example: for "go 1.21  // c" the loop stops at "//" and end lands just after "1", so the
      // token is "1.21" and the two spaces become white space on the next advance.
      for (int j = i; j < myEnd && myBuffer.charAt(j) != '\n' && myBuffer.charAt(j) != '\r' && !startsWith(j, "//"); j++) {
        if (!Character.isWhitespace(myBuffer.charAt(j))) end = j + 1;
      }
      myState = 0;
      finish(end, VgoTypes.GO_VERSION);
    }
    else if (c == '(') {
      finish(i + 1, VgoTypes.LPAREN);
    }
    else if (c == ')') {
      finish(i + 1, VgoTypes.RPAREN);
    }
    else if (startsWith(i, "=>")) {
      finish(i + 2, VgoTypes.REPLACE_OPERATOR);
    }
    else if (c == '"' || c == '`') {
      int j = i + 1;
      while (j < myEnd && myBuffer.charAt(j) != c && myBuffer.charAt(j) != '\n') {
        // Inside double quotes a backslash skips the next character, so \" does not close the
        // string; backquotes have no escapes.
        j += c == '"' && myBuffer.charAt(j) == '\\' ? 2 : 1;
      }
      // An unclosed string stops at the line break or the end; Math.min keeps a backslash in the
      // last position, which jumps j two ahead, from pushing the token past myEnd.
      finish(Math.min(myEnd, j < myEnd && myBuffer.charAt(j) == c ? j + 1 : j), VgoTypes.IDENTIFIER);
    }
    else {
      int j = i;
      // A word stops at white space, a parenthesis, "=>" or "//", so "a=>b" lexes as three tokens.
      while (j < myEnd && !Character.isWhitespace(myBuffer.charAt(j)) && "()".indexOf(myBuffer.charAt(j)) < 0 &&
             !startsWith(j, "=>") && !startsWith(j, "//")) {
        j++;
      }
      String word = myBuffer.subSequence(i, j).toString();
      IElementType type = switch (word) {
        case "module" -> VgoTypes.MODULE;
        case "go" -> VgoTypes.GO;
        case "require" -> VgoTypes.REQUIRE;
        case "replace" -> VgoTypes.REPLACE;
        case "exclude" -> VgoTypes.EXCLUDE;
        default -> VgoTypes.IDENTIFIER;
      };
      // Only the exact word "go" switches state; a path such as "golang.org/x" stays an
      // identifier.
      if (type == VgoTypes.GO) myState = AFTER_GO;
      finish(j, type);
    }
  }

  private void finish(int end, @NotNull IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private boolean startsWith(int offset, @NotNull String prefix) {
    // Checking the length first keeps a prefix that is cut off by myEnd from matching and the
    // subSequence inside the range.
    return offset + prefix.length() <= myEnd && myBuffer.subSequence(offset, offset + prefix.length()).toString().equals(prefix);
  }

  private int lineEnd(int offset) {
    while (offset < myEnd && myBuffer.charAt(offset) != '\n' && myBuffer.charAt(offset) != '\r') offset++;
    return offset;
  }
}
