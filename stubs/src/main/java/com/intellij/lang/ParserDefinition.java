// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.tree.IFileElementType;

public interface ParserDefinition {
  default IFileElementType getFileNodeType() {
    return null;
  }
}
