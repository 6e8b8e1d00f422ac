package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

import java.util.List;

/** Words joined by dots, as "fmt.Println" or "Buffer.Len": the range of each word, relative to the chain's start. */
public class GoWordChainCommentToken extends GoCommentToken {
  private final List<TextRange> myWordRanges;

  public GoWordChainCommentToken(TextRange range, List<TextRange> wordRanges) {
    super(Type.WORD_CHAIN, range);
    myWordRanges = wordRanges;
  }

  public List<TextRange> getWordRanges() {
    return myWordRanges;
  }
}
