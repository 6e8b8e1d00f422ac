/*
 * Splits JSP text into tokens and re-lexes the inside of each scriptlet, expression and
 * declaration token with a Java lexer, so callers see Java tokens there and plain JSP tokens
 * elsewhere. start, advance and restore move the JSP lexer; setupJavaLexer then starts the chosen
 * Java lexer on the current code token's span. The token query methods check the JSP token type
 * and answer from the Java lexer when it is a code token. Positions pair both lexers' positions,
 * and the reported state is the JSP lexer's alone.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.lexer.JspHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.jsp.BaseJspElementType.JSP_DECLARATION;
import static com.intellij.psi.jsp.BaseJspElementType.JSP_EXPRESSION;
import static com.intellij.psi.jsp.BaseJspElementType.JSP_SCRIPTLET;

public class JspJavaLexer extends Lexer {

  private final JspHighlightingLexer myJspLexer = new JspHighlightingLexer();
  private final Lexer myJavaLexer;
  private final EscapedJavaLexer myEscapedJavaLexer;
  /**
   * Null before start; afterwards points at myJavaLexer or myEscapedJavaLexer and is meaningful
   * only while the JSP token is one of the three code types.
   */
  private Lexer myCurJavaLexer = null;

  public JspJavaLexer(JspFile file, LanguageLevel languageLevel) {
    myJavaLexer = JavaParserDefinition.createLexer(languageLevel);
    myEscapedJavaLexer = new EscapedJavaLexer('"', languageLevel);
    myJspLexer.setFile(file);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myJspLexer.start(buffer, startOffset, endOffset, initialState);
    // Without this call a code token at the very start would have no Java lexer ready for
    // getTokenType.
    setupJavaLexer();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    //noinspection ConstantConditions
    return myJspLexer.getBufferSequence();
  }

  @Override
  public int getState() {
    // Java sub-token state is not included, so a restart from this state begins at a JSP token
    // boundary.
    return myJspLexer.getState();
  }

  @Override
  public IElementType getTokenType() {
    IElementType t = myJspLexer.getTokenType();
    if (t == null) {
      return null;
    }
    // A code token is never returned itself; its Java sub-tokens replace it.
    if (t == JSP_SCRIPTLET || t == JSP_EXPRESSION || t == JSP_DECLARATION) {
      return myCurJavaLexer.getTokenType();
    }
    else {
      return t;
    }
  }

  @Override
  public int getTokenStart() {
    IElementType t = myJspLexer.getTokenType();
    if (t == JSP_SCRIPTLET || t == JSP_EXPRESSION || t == JSP_DECLARATION) {
      return myCurJavaLexer.getTokenStart();
    }
    else {
      return myJspLexer.getTokenStart();
    }
  }

  @Override
  public int getTokenEnd() {
    IElementType t = myJspLexer.getTokenType();
    if (t == JSP_SCRIPTLET || t == JSP_EXPRESSION || t == JSP_DECLARATION) {
      return myCurJavaLexer.getTokenEnd();
    }
    else {
      return myJspLexer.getTokenEnd();
    }
  }

  @Override
  public void advance() {
    IElementType t = myJspLexer.getTokenType();

    // Once the Java lexer runs out of tokens (type null) inside the code span, control falls
    // through to move the JSP lexer on.
    if (t == JSP_SCRIPTLET || t == JSP_EXPRESSION || t == JSP_DECLARATION) {
      myCurJavaLexer.advance();
      IElementType tokenType = myCurJavaLexer.getTokenType();
      if (tokenType != null) {
        return;
      }
    }
    myJspLexer.advance();
    setupJavaLexer();
  }

  // Picks the Java lexer for the current JSP code token, skipping code tokens that yield no Java tokens.
  private void setupJavaLexer() {
    while (true) {
      IElementType t = myJspLexer.getTokenType();
      if (t == JSP_EXPRESSION) {
        // Expressions inside a quoted attribute value go to the escaped lexer with the matching
        // quote; for example, in a double-quoted value the quote is set to '"'.
        if (myJspLexer.isInsideDQAttributeValue()) {
          myEscapedJavaLexer.setSurroundingQuote('"');
          myCurJavaLexer = myEscapedJavaLexer;
        }
        else if (myJspLexer.isInsideSQAttributeValue()) {
          myEscapedJavaLexer.setSurroundingQuote('\'');
          myCurJavaLexer = myEscapedJavaLexer;
        }
        else {
          myCurJavaLexer = myJavaLexer;
        }
      }
      else if (t == JSP_SCRIPTLET || t == JSP_DECLARATION) {
        myCurJavaLexer = myJavaLexer;
      }
      else {
        return;
      }
      // The Java lexer reads the same buffer limited to the JSP token's range, so its offsets stay
      // absolute and match the JSP lexer's.
      myCurJavaLexer.start(myJspLexer.getBufferSequence(), myJspLexer.getTokenStart(), myJspLexer.getTokenEnd());
      // A code token that yields no Java token, such as an empty range, is skipped and the loop
      // tries the next JSP token.
      if (myCurJavaLexer.getTokenType() != null) return;
      myJspLexer.advance();
    }
  }

  private static class Position implements LexerPosition{
    private final LexerPosition myJavaPosition;
    private final LexerPosition myJspPosition;

    Position(LexerPosition javaPosition, LexerPosition jspPosition) {
      myJavaPosition = javaPosition;
      myJspPosition = jspPosition;
    }

    public int getOffset() {
      // Inside a code token the Java offset lies at or after the JSP token start, so the larger
      // value is the finer-grained offset.
      return Math.max(myJspPosition.getOffset(),myJavaPosition.getOffset());
    }

    public LexerPosition getJavaPosition() {
      return myJavaPosition;
    }

    public LexerPosition getJspPosition() {
      return myJspPosition;
    }

    public int getState() {
      throw new UnsupportedOperationException("Method getState is not yet implemented in " + getClass().getName());
    }
  }

  @NotNull
  @Override
  public LexerPosition getCurrentPosition() {
    // The Java part is null when start has not yet run.
    Position position = new Position(
      myCurJavaLexer != null ? myCurJavaLexer.getCurrentPosition():null,
      myJspLexer.getCurrentPosition()
    );
    //noinspection ConstantConditions
    return position;
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    Position pos = (Position)position;
    myJspLexer.restore(pos.getJspPosition());
    LexerPosition javaPos = pos.getJavaPosition();
    // The saved Java position is reused only if it lies before the current Java lexer's buffer
    // end; otherwise the Java lexer is set up again from the restored JSP token's start.
    if (javaPos != null && javaPos.getOffset() < myCurJavaLexer.getBufferEnd()) {
      myCurJavaLexer.restore(javaPos);
    }
    else {
      myCurJavaLexer = null;
      setupJavaLexer();
    }
  }

  @Override
  public int getBufferEnd() {
    return myJspLexer.getBufferEnd();
  }
}
