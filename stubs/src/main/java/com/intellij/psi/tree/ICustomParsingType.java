// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;

/** A node type that parses its own text. */
public interface ICustomParsingType {
  default ASTNode parse(CharSequence text, CharTable table) {
    return null;
  }
}
