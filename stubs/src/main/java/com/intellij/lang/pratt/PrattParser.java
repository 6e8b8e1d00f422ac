// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.tree.IElementType;

/** A parser built from the token parsers in its registry. */
public abstract class PrattParser implements PsiParser {
  protected abstract PrattRegistry getRegistry();

  /** Parses the whole stream under the root; what no token parser takes is reported and kept. */
  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker rootMarker = builder.mark();
    parse(new PrattBuilder(builder, getRegistry(), builder instanceof PsiBuilderImpl impl ? impl.getLexer() : null));
    if (builder.getTokenType() != null) {
      builder.error("Unexpected " + builder.getTokenType());
      while (builder.getTokenType() != null) builder.advanceLexer();
    }
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  protected void parse(PrattBuilder builder) {
    builder.parse();
  }
}
