/*
 * Formats a REQUEST_BLOCK node handed over by the file block. Each REQUEST child becomes a request
 * block with the same settings, and anything else inside the group is built by the base factory.
 * This block never changes whitespace between its own children.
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

public class HttpRequestGroupBlock extends HttpRequestBaseBlock implements SettingsAwareBlock {
  private final CodeStyleSettings mySettings;

  public HttpRequestGroupBlock(final ASTNode fileNode,
                                final CodeStyleSettings settings) {
    super(fileNode);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected Block createBlock(@NotNull final ASTNode node) {
    final IElementType type = node.getElementType();
    if (type == HttpRequestElementTypes.REQUEST) {
      return new HttpRequestBlock(node,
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
    // Read-only spacing keeps every gap inside the group exactly as typed. Only the file block
    // adjusts the gap after the whole group, ensuring at least one blank line.
    return Spacing.getReadOnlySpacing();
  }

  @Override
  public boolean isLeaf() {
    return false;
  }

  /**
   * Exposed through SettingsAwareBlock so that code holding this block can read the settings it
   * was built with.
   */
  @NotNull
  public CodeStyleSettings getSettings() {
    return mySettings;
  }
}
