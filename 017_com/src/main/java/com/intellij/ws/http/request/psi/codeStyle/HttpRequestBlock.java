/*
 * Formats a single REQUEST node, which the group block creates for each request. It turns a
 * REQUEST_MESSAGES_GROUP child into a body group block and hands it this block's code style
 * settings, so the settings keep travelling down toward the message bodies. Every other child is
 * built by the base block's factory.
 */
package com.intellij.ws.http.request.psi.codeStyle;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.SettingsAwareBlock;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import org.jetbrains.annotations.NotNull;

public class HttpRequestBlock extends HttpRequestBaseBlock implements SettingsAwareBlock {
  private final CodeStyleSettings mySettings;

  public HttpRequestBlock(final ASTNode node,
                           final CodeStyleSettings settings) {
    super(node);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected Block createBlock(@NotNull final ASTNode node) {
    final IElementType type = node.getElementType();
    // Only the messages group gets special handling here. Without this branch, the body blocks
    // below would never receive the settings.
    if (type == HttpRequestElementTypes.REQUEST_MESSAGES_GROUP) {
      return new HttpRequestBodyGroupBlock(node,
                                           getSettings());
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

  @NotNull
  public CodeStyleSettings getSettings() {
    return mySettings;
  }
}
