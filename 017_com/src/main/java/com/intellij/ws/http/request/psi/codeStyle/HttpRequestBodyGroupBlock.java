/*
 * Sits between a request block and its message bodies. Each MESSAGE_BODY child becomes a body
 * block that formats injected content, and other children go to the base factory.
 */
package com.intellij.ws.http.request.psi.codeStyle;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import org.jetbrains.annotations.NotNull;

public class HttpRequestBodyGroupBlock extends HttpRequestBaseBlock {
  /**
   * Kept only to pass on to body blocks. This class does not implement SettingsAwareBlock and
   * offers no getter.
   */
  private final CodeStyleSettings mySettings;

  public HttpRequestBodyGroupBlock(final ASTNode node,
                                    final CodeStyleSettings settings) {
    super(node);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected Block createBlock(@NotNull final ASTNode node) {
    final IElementType type = node.getElementType();
    if (type == HttpRequestElementTypes.MESSAGE_BODY) {
      return new HttpRequestBodyBlock(node,
                                      mySettings);
    }

    return super.createBlock(node);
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
