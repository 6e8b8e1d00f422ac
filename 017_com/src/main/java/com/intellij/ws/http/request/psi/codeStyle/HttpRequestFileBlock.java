/*
 * Root formatting block for an HTTP request file, created by the formatting model builder. Each
 * REQUEST_BLOCK child becomes a group block, which in turn builds request, body group and body
 * blocks. The same settings are carried down through that chain. The only spacing this level
 * enforces is after a request group; every other gap at file level stays as written.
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

public class HttpRequestFileBlock extends HttpRequestBaseBlock implements SettingsAwareBlock {
  private final CodeStyleSettings mySettings;

  public HttpRequestFileBlock(final ASTNode fileNode,
                               final CodeStyleSettings settings) {
    super(fileNode);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected Block createBlock(@NotNull final ASTNode node) {
    final IElementType type = node.getElementType();
    if (type == HttpRequestElementTypes.REQUEST_BLOCK) {
      return new HttpRequestGroupBlock(node,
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
    // Applies when a request group is followed by another group or by a separator. Example: two
    // requests on adjacent lines have one line feed between them. The minimum of two line feeds
    // inserts one blank line, zero spaces are allowed, and up to 100 existing blank lines are
    // kept.
    if (child1 instanceof HttpRequestGroupBlock &&
        (child2 instanceof HttpRequestGroupBlock ||
         isRequestSeparatorBlock(child2))) {
      // keep at least one blank line after a request
      return Spacing.createSpacing(0, 0, 2, true, 100);
    }
    // Read-only spacing leaves the existing whitespace untouched for every other pair, including a
    // separator followed by a request.
    return Spacing.getReadOnlySpacing();
  }

  /**
   * A separator is recognized by the element type of the block's node. Any block that is not a
   * base block answers false.
   */
  private static boolean isRequestSeparatorBlock(@NotNull Block node) {
    if (!(node instanceof HttpRequestBaseBlock)) {
      return false;
    }
    return ((HttpRequestBaseBlock)node).getNode().getElementType() == HttpRequestElementTypes.REQUEST_SEPARATOR;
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
