// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/** The tokens of the kept text, by the syntax highlighter's lexer. */
public class LexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private CharSequence myText = "";

  /**
   * The colour scheme is ignored in this stub, unlike the platform's highlighter, which takes its
   * token colours from it.
   */
  public LexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    myHighlighter = highlighter;
  }

  @Override
  public void setText(CharSequence text) {
    myText = text;
  }

  /** Stands on the token holding the offset (at the text's end, the last token). */
  @Override
  public HighlighterIterator createIterator(int startOffset) {
    if (myHighlighter == null) return EditorHighlighter.super.createIterator(startOffset);
    List<IElementType> types = new ArrayList<>();
    List<int[]> ranges = new ArrayList<>();
    Lexer lexer = myHighlighter.getHighlightingLexer();
    // The whole text is lexed again on each call here, while the platform's highlighter keeps its
    // tokens and relexes only the changed part after an edit.
    lexer.start(myText, 0, myText.length(), 0);
    int index = -1;
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenStart() <= startOffset && startOffset < lexer.getTokenEnd()) index = types.size();
      types.add(lexer.getTokenType());
      ranges.add(new int[]{lexer.getTokenStart(), lexer.getTokenEnd()});
    }
    int at = index >= 0 ? index : startOffset >= myText.length() ? types.size() - 1 : types.size();
    return new HighlighterIterator() {
      int i = at;

      @Override
      public IElementType getTokenType() {
        return atEnd() ? null : types.get(i);
      }

      @Override
      public int getStart() {
        return atEnd() ? myText.length() : ranges.get(i)[0];
      }

      @Override
      public int getEnd() {
        return atEnd() ? myText.length() : ranges.get(i)[1];
      }

      @Override
      public void advance() {
        i++;
      }

      @Override
      public void retreat() {
        i--;
      }

      @Override
      public boolean atEnd() {
        return i < 0 || i >= types.size();
      }
    };
  }
}
