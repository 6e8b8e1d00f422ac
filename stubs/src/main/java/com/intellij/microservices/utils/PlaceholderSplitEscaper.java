// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.psi.util.SplitEscaper;

/** A delimiter inside an open...close placeholder (such as "{...}") does not split. */
public class PlaceholderSplitEscaper implements SplitEscaper {
  private final java.util.List<String[]> myBraces;
  private final CharSequence myInput;

  public PlaceholderSplitEscaper(String open, String close, CharSequence input, String pattern) {
    myBraces = java.util.List.<String[]>of(new String[]{open, close});
    myInput = input;
  }

  /** Each marker's prefix and suffix open and close a placeholder. */
  public PlaceholderSplitEscaper(java.util.List<com.intellij.microservices.url.UrlSpecialSegmentMarker> markers, CharSequence input, String pattern) {
    myBraces = markers.stream().map(m -> new String[]{m.getPrefix(), m.getSuffix()}).toList();
    myInput = input;
  }

  @Override
  public boolean filter(int lastDelimiterPos, int pos) {
    String text = myInput.subSequence(0, pos).toString();
    int depth = 0;
    scan:
    for (int i = 0; i < text.length(); i++) {
      for (String[] braces : myBraces) {
        if (text.startsWith(braces[0], i)) {
          depth++;
          i += braces[0].length() - 1;
          continue scan;
        }
      }
      for (String[] braces : myBraces) {
        if (depth > 0 && text.startsWith(braces[1], i)) {
          depth--;
          i += braces[1].length() - 1;
          continue scan;
        }
      }
    }
    return depth == 0;
  }
}
