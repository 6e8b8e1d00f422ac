// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree.jsp;

import com.intellij.psi.tree.CustomParsingType;
import com.intellij.psi.tree.IElementType;

public class IJspElementType extends IElementType implements CustomParsingType {
  public IJspElementType(String debugName) {
    super(debugName, null);
  }
}
