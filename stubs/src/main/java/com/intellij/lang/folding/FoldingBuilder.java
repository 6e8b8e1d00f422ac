// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;

public interface FoldingBuilder {
  default FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document) {
    return FoldingDescriptor.EMPTY;
  }

  default String getPlaceholderText(ASTNode node) {
    return null;
  }

  default boolean isCollapsedByDefault(ASTNode node) {
    return false;
  }
}
