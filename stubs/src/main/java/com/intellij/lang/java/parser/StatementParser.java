// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;

/**
 * A code block: the stand-in takes its statements as they come, up to the brace that closes it (one node), or, where
 * the builder asks for deep blocks, parses them as statements.
 */
public class StatementParser {
  private final JavaParser myParser;

  public StatementParser(JavaParser parser) {
    myParser = parser;
  }

  public PsiBuilder.Marker parseCodeBlock(PsiBuilder builder) {
    if (builder.getTokenType() != JavaTokenType.LBRACE) return null;
    PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    if (JavaParserUtil.isParseStatementCodeBlocksDeep(builder)) {
      parseStatements(builder);
    }
    else {
      int depth = 1;
      while (builder.getTokenType() != null) {
        if (builder.getTokenType() == JavaTokenType.LBRACE) depth++;
        else if (builder.getTokenType() == JavaTokenType.RBRACE && --depth == 0) break;
        builder.advanceLexer();
      }
    }
    if (!JavaParserUtil.expect(builder, JavaTokenType.RBRACE)) JavaParserUtil.error(builder, JavaErrorMessages.message("expected.rbrace"));
    block.done(JavaElementType.CODE_BLOCK);
    return block;
  }

  /** The statements up to a closing brace or the end; a token that starts none is an error. */
  private void parseStatements(PsiBuilder builder) {
    for (IElementType type; (type = builder.getTokenType()) != null && type != JavaTokenType.RBRACE; ) {
      if (myParser.getStatementParser().parseStatement(builder) == null) {
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error(JavaErrorMessages.message("unexpected.token"));
      }
    }
  }

  /**
   * One statement, or null (nothing taken) at a closing brace, at the end or at a token not Java's: a block, or the
   * Java tokens up to the statement's ';' at its own level, the blocks in it parsed as blocks (one node).
   */
  public PsiBuilder.Marker parseStatement(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == null || type == JavaTokenType.RBRACE || type.getLanguage() != JavaLanguage.INSTANCE) return null;
    PsiBuilder.Marker statement = builder.mark();
    if (type == JavaTokenType.LBRACE) {
      parseCodeBlock(builder);
      statement.done(JavaElementType.BLOCK_STATEMENT);
      return statement;
    }
    int depth = 0;
    while ((type = builder.getTokenType()) != null && type.getLanguage() == JavaLanguage.INSTANCE) {
      if (depth == 0 && type == JavaTokenType.RBRACE) break;
      if (depth == 0 && type == JavaTokenType.LBRACE) {
        parseCodeBlock(builder);
        // "} else", "} catch", "} finally", "} while" go on with the same statement
        IElementType next = builder.getTokenType();
        if (next != JavaTokenType.ELSE_KEYWORD && next != JavaTokenType.CATCH_KEYWORD && next != JavaTokenType.FINALLY_KEYWORD &&
            next != JavaTokenType.WHILE_KEYWORD) break;
        continue;
      }
      if (type == JavaTokenType.LPARENTH || type == JavaTokenType.LBRACKET) depth++;
      else if ((type == JavaTokenType.RPARENTH || type == JavaTokenType.RBRACKET) && depth > 0) depth--;
      builder.advanceLexer();
      if (depth == 0 && type == JavaTokenType.SEMICOLON) break;
    }
    statement.done(JavaElementType.STATEMENT);
    return statement;
  }
}
