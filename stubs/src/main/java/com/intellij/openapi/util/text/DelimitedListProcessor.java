// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

/** Hands each token of a text (a run of characters that are not among the delimiters) to {@link #processToken}. */
public abstract class DelimitedListProcessor {
  private final String myDelimiters;

  public DelimitedListProcessor(String delimiters) {
    myDelimiters = delimiters;
  }

  public void processText(String text) {
    int start = -1;
    for (int i = 0; i <= text.length(); i++) {
      boolean delimiter = i == text.length() || myDelimiters.indexOf(text.charAt(i)) >= 0;
      if (delimiter && start >= 0) {
        processToken(start, i, false);
        start = -1;
      }
      else if (!delimiter && start < 0) {
        start = i;
      }
    }
  }

  protected abstract void processToken(int start, int end, boolean delimitersOnly);
}
