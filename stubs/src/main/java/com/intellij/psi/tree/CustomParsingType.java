// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;

public interface CustomParsingType extends ICustomParsingType {
  default ASTNode parse(CharSequence text, CharTable table) {
    return null;
  }
}
