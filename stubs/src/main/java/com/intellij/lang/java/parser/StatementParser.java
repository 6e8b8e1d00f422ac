// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;

/** A code block: the stand-in takes its statements as they come, up to the brace that closes it (one node). */
public class StatementParser {
  private final JavaParser myParser;

  public StatementParser(JavaParser parser) {
    myParser = parser;
  }

  public PsiBuilder.Marker parseCodeBlock(PsiBuilder builder) {
    if (builder.getTokenType() != JavaTokenType.LBRACE) return null;
    PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    int depth = 1;
    while (builder.getTokenType() != null) {
      if (builder.getTokenType() == JavaTokenType.LBRACE) depth++;
      else if (builder.getTokenType() == JavaTokenType.RBRACE && --depth == 0) break;
      builder.advanceLexer();
    }
    if (!JavaParserUtil.expect(builder, JavaTokenType.RBRACE)) JavaParserUtil.error(builder, JavaErrorMessages.message("expected.rbrace"));
    block.done(JavaElementType.CODE_BLOCK);
    return block;
  }
}
