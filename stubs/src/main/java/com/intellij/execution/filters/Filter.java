// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

public interface Filter {
  Result applyFilter(String line, int entireLength);

  class Result {
    public final int highlightStartOffset;
    public final int highlightEndOffset;
    public final HyperlinkInfo hyperlinkInfo;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      this.highlightStartOffset = highlightStartOffset;
      this.highlightEndOffset = highlightEndOffset;
      this.hyperlinkInfo = hyperlinkInfo;
    }
  }
}
