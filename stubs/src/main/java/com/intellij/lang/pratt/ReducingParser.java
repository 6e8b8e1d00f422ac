// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Takes the token, parses what follows it, and reduces the whole to the type that parseFurther gives. */
public abstract class ReducingParser extends TokenParser {
  @Override
  public boolean parseToken(PrattBuilder builder) {
    builder.advance();
    IElementType type = parseFurther(builder);
    if (type != null) builder.reduce(type);
    return true;
  }

  public abstract IElementType parseFurther(PrattBuilder builder);
}
