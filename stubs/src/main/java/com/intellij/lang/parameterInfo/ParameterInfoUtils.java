// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class ParameterInfoUtils {
  /** The index of the argument at the offset: the delimiters among the list's children that end at or before it. */
  public static int getCurrentParameterIndex(ASTNode argList, int offset, IElementType delimiterType) {
    int index = 0;
    for (ASTNode child = argList.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getTextRange().getEndOffset() > offset) break;
      if (child.getElementType() == delimiterType) index++;
    }
    return index;
  }
}
