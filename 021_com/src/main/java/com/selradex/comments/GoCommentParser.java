package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits comment text into tokens, skipping white space: Go names are words, names joined by dots (with no space and no
 * dot at the end) are word chains, and every other character is a token of its own.
 */
public class GoCommentParser {
  private final String myText;
  private int myOffset;
  private GoCommentToken myCurrent;

  public GoCommentParser(String text) {
    myText = text;
  }

  /** The next token, or null at the end of the text. */
  public GoCommentToken getNext() {
    while (myOffset < myText.length() && Character.isWhitespace(myText.charAt(myOffset))) myOffset++;
    if (myOffset >= myText.length()) return myCurrent = null;
    int start = myOffset;
    if (!isWordStart(myText.charAt(start))) {
      myOffset++;
      return myCurrent = new GoCommentToken(GoCommentToken.Type.OTHER, new TextRange(start, myOffset));
    }
    List<TextRange> words = new ArrayList<>();
    while (true) {
      int wordStart = myOffset;
      while (myOffset < myText.length() && isWordPart(myText.charAt(myOffset))) myOffset++;
      words.add(new TextRange(wordStart - start, myOffset - start));
      // a dot goes on the chain only where a word follows it
      if (myOffset + 1 < myText.length() && myText.charAt(myOffset) == '.' && isWordStart(myText.charAt(myOffset + 1))) {
        myOffset++;
      }
      else {
        break;
      }
    }
    TextRange range = new TextRange(start, myOffset);
    return myCurrent = words.size() == 1 ? new GoCommentToken(GoCommentToken.Type.WORD, range) : new GoWordChainCommentToken(range, words);
  }

  /**
   * Whether the last token given starts a word of its own: it is the first token, white space parts it from the one
   * before, or the one before opens a bracket or a quote.
   */
  public boolean isStrongWordBoundary(GoCommentToken previous) {
    if (previous == null) return true;
    if (myCurrent == null || previous.getRange().getEndOffset() < myCurrent.getRange().getStartOffset()) return true;
    return previous.getType() == GoCommentToken.Type.OTHER && "([{\"'`".indexOf(myText.charAt(previous.getRange().getStartOffset())) >= 0;
  }

  private static boolean isWordStart(char c) {
    return Character.isLetter(c) || c == '_';
  }

  private static boolean isWordPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }
}
