// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Helpers of Pratt parsers. */
public class PrattParsingUtil {
  /** Skips to the first of the tokens and takes it; false at the end of input. */
  public static boolean searchFor(PrattBuilder builder, PrattTokenType... types) {
    return searchFor(builder, true, types);
  }

  /** Skips to the first of the tokens, taking it where asked; false at the end of input. */
  public static boolean searchFor(PrattBuilder builder, boolean consume, PrattTokenType... types) {
    while (!builder.isEof()) {
      for (PrattTokenType type : types) {
        if (builder.isToken(type)) {
          if (consume) builder.advance();
          return true;
        }
      }
      builder.advance();
    }
    return false;
  }

  /** Parses at the priority where something is there to parse. */
  public static IElementType parseOption(PrattBuilder builder, int priority) {
    return builder.createChildBuilder(priority).parse();
  }
}
