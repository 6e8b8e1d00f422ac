// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import java.util.regex.Pattern;

/** A pattern of a whole console line, with what each of its groups holds (the stand-in reads neither of the two flags). */
public class PatternHyperlinkFormat {
  private final Pattern myPattern;
  private final PatternHyperlinkPart[] myParts;

  public PatternHyperlinkFormat(Pattern pattern, boolean flag1, boolean flag2, PatternHyperlinkPart... parts) {
    myPattern = pattern;
    myParts = parts;
  }

  public Pattern getPattern() {
    return myPattern;
  }

  public PatternHyperlinkPart[] getParts() {
    return myParts;
  }
}
