// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

public class ELElementType {
  public static final IElementType JSP_EL_HOLDER = new IElementType("JSP_EL_HOLDER", null);
  public static final IElementType JSP_EL_LITERAL = new IElementType("JSP_EL_LITERAL", null);
}
