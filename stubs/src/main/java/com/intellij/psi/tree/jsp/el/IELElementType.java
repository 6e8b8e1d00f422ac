// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree.jsp.el;

import com.intellij.psi.tree.IElementType;

public class IELElementType extends IElementType {
  public IELElementType(String debugName) {
    super(debugName, com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
  }
}
