// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

public class ELElementType {
  /** A page's {@code ${...}} or {@code #{...}}: its token parses, when its children are first asked for, with EL's parser definition. */
  public static final IElementType JSP_EL_HOLDER =
    new com.intellij.psi.tree.ILazyParseableElementType("JSP_EL_HOLDER", com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
  public static final IElementType JSP_EL_LITERAL = new IElementType("JSP_EL_LITERAL", null);
}
