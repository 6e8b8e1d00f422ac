// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Parses what starts at a token; false where it does not apply there. */
public abstract class TokenParser {
  public abstract boolean parseToken(PrattBuilder builder);

  /** The token, then an operand at the given priority; the whole is reduced to the given type. */
  public static TokenParser infix(int rightPriority, IElementType compositeType, String missingArgMessage) {
    return new ReducingParser() {
      @Override
      public IElementType parseFurther(PrattBuilder builder) {
        builder.createChildBuilder(rightPriority, missingArgMessage).parse();
        return compositeType;
      }
    };
  }

  /** The token alone, reduced to the given type. */
  public static TokenParser postfix(IElementType compositeType) {
    return new ReducingParser() {
      @Override
      public IElementType parseFurther(PrattBuilder builder) {
        return compositeType;
      }
    };
  }
}
