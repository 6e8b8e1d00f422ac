// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

/** A parser built from the token parsers in its registry. */
public abstract class PrattParser {
  protected abstract PrattRegistry getRegistry();

  protected void parse(PrattBuilder builder) {
    builder.parse();
  }
}
