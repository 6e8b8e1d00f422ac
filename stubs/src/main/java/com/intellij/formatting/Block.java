// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import java.util.List;

/**
 * This stub defaults every method; the platform's Block leaves them abstract.
 */
public interface Block {

  default com.intellij.formatting.Alignment getAlignment() {
    return null;
  }

  default TextRange getTextRange() {
    return null;
  }

  default List<Block> getSubBlocks() {
    return new java.util.ArrayList<>();
  }

  default Wrap getWrap() {
    return null;
  }

  default Indent getIndent() {
    return null;
  }

  default boolean isIncomplete() {
    return false;
  }

  default boolean isLeaf() {
    return false;
  }

  default Spacing getSpacing(Block child1, Block child2) {
    return null;
  }

  default ChildAttributes getChildAttributes(int newChildIndex) {
    return null;
  }
}
