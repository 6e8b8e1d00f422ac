/*
 * Wraps the generated JavaScript flex lexer so that runs of tokens can be merged and the lexer
 * state can carry extra data. start splits the incoming state and getState rebuilds it: the flex
 * lexer's own state goes in the low five bits and its nested block count in the bits above. The
 * merge function collapses consecutive string, heredoc, XML-content and template parts into one
 * token. For TypeScript or Flow, it splits '<<' into '<' when the lookahead shows nested type
 * parameters. Dialect flags come from the option holder given at construction.
 */
package com.intellij.lang.javascript;

import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.MergeFunction;
import com.intellij.lexer.MergingLexerAdapterBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class JSFlexAdapter extends MergingLexerAdapterBase {
  /**
   * Created once per adapter and returned on every getMergeFunction call.
   */
  private final MyMergeFunction myMergeFunction;

  @NotNull
  private final DialectOptionHolder myOptionHolder;

  public JSFlexAdapter(@NotNull DialectOptionHolder optionHolder) {
    this(optionHolder, false);
  }

  public JSFlexAdapter(@NotNull DialectOptionHolder optionHolder, boolean highlightMode) {
    // highlightMode is passed only to the option holder's lexer factory.
    super(new FlexAdapter(optionHolder.createLexer(highlightMode)));
    myOptionHolder = optionHolder;
    myMergeFunction = new MyMergeFunction();
  }

  private _JavaScriptLexer getFlex() {
    // The cast requires createLexer to return a _JavaScriptLexer wrapped by the FlexAdapter built
    // in the constructor.
    return (_JavaScriptLexer)((FlexAdapter)getOriginal()).getFlex();
  }

  @Override
  public MergeFunction getMergeFunction() {
    return myMergeFunction;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // low 5 bits hold the lexer state, the rest the nested block count
    super.start(buffer, startOffset, endOffset, initialState & 0x1f);
    // For example, initialState 67 (0b10_00011) starts the flex lexer in state 3 and restores a
    // nested block count of 2.
    getFlex().clearState(initialState >> 5);
  }

  @Override
  public int getState() {
    // The inverse of start: state 3 with 2 nested blocks gives 3 + (2 << 5) = 67. This packing
    // works only while the base state stays below 32.
    return super.getState() + (getFlex().getNestedBlocksCount() << 5);
  }

  private class MyMergeFunction implements MergeFunction {
    @Override
    public IElementType merge(IElementType type, final Lexer originalLexer) {
      // Absorbs all following parts, then reports the result as a single STRING_LITERAL.
      if (type == JSTokenTypes.STRING_LITERAL_PART) {
        while (originalLexer.getTokenType() == type) originalLexer.advance();
        // Merged parts are reported as a finished STRING_LITERAL, whereas the branch below keeps
        // the token's own type.
        return JSTokenTypes.STRING_LITERAL;
      }
      else if (type == JSTokenTypes.HEREDOC_BODY || type == JSTokenTypes.XML_TAG_CONTENT || type == JSTokenTypes.STRING_TEMPLATE_PART) {
        while(originalLexer.getTokenType() == type) originalLexer.advance();
      }
      // a '<<' that starts nested type parameters is split into a single '<'
      else if ((myOptionHolder.isTypeScript || myOptionHolder.isFlow) && type == JSTokenTypes.LTLT) {
        // Saved so the lookahead below can be undone in both outcomes.
        final LexerPosition currentPosition = originalLexer.getCurrentPosition();
        originalLexer.advance();
        while (originalLexer.getTokenType() == JSTokenTypes.WHITE_SPACE || JSTokenTypes.COMMENTS.contains(originalLexer.getTokenType())) originalLexer.advance();
        final IElementType secondTokenType = originalLexer.getTokenType();
        if ((myOptionHolder.isTypeScript && secondTokenType == JSTokenTypes.EXTENDS_KEYWORD)
            || (myOptionHolder.isFlow && secondTokenType == JSTokenTypes.COLON)
            || secondTokenType == JSTokenTypes.COMMA
            || secondTokenType == JSTokenTypes.GT
           ) {
          // When merge runs, the original lexer sits just past '<<'. Restoring one character
          // earlier, for example from offset 12 to 11 for a '<<' at 10–11, makes this token cover
          // only the first '<' and leaves the second '<' to be lexed next.
          originalLexer.restore(new PositionMinusOne(currentPosition));
          return JSTokenTypes.LT;
        }
        // No match: the lexer returns to just after '<<', so nothing is consumed and the token
        // stays LTLT.
        originalLexer.restore(currentPosition);
      }
      return type;
    }

    /**
     * Wraps a saved position, reporting an offset one character earlier while keeping the same
     * lexer state.
     */
    private final class PositionMinusOne implements LexerPosition {
      private final LexerPosition myPosition;

      private PositionMinusOne(LexerPosition position) {
        myPosition = position;
      }

      @Override
      public int getOffset() {
        return myPosition.getOffset() - 1;
      }

      @Override
      public int getState() {
        return myPosition.getState();
      }
    }
  }
}
