/*
 * Builds the formatting children of a MESSAGE_BODY node from its injected-language fragments. A
 * body written in another language is then formatted by that language's formatter, not as request
 * text. Wrap, alignment and indent are passed to the shared builder, which creates the actual
 * child blocks.
 */
package com.intellij.ws.http.request.psi.codeStyle;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.DefaultInjectedLanguageBlockBuilder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpRequestBodyBlock extends HttpRequestBaseBlock {
  private final DefaultInjectedLanguageBlockBuilder myInjectedBlockBuilder;

  public HttpRequestBodyBlock(final ASTNode node, final CodeStyleSettings settings) {
    super(node);
    // The builder is created once per body block, from the settings handed down by the body group
    // block.
    myInjectedBlockBuilder = new DefaultInjectedLanguageBlockBuilder(settings);
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    final List<Block> result = new ArrayList<>();

    // The result holds only what the builder adds for the injected fragments of this node. The
    // absolute none indent keeps injected lines at column zero, however deeply the body is nested
    // inside the request.
    myInjectedBlockBuilder.addInjectedBlocks(result,
                                             getNode(),
                                             getWrap(),
                                             getAlignment(),
                                             Indent.getAbsoluteNoneIndent());
    return result;
  }

  @Override
  public Wrap getWrap() {
    return null;
  }

  @Override
  public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
    return null;
  }

  @Override
  public boolean isLeaf() {
    return false;
  }
}
