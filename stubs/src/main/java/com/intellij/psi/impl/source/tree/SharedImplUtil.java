// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;

public class SharedImplUtil {
  public static CharTable findCharTableByTree(ASTNode tree) {
    return new CharTable() {
    };
  }
}
