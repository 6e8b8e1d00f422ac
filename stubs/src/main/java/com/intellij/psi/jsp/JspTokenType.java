// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

public interface JspTokenType {
  IElementType JSP_TEMPLATE_DATA = new IElementType("JSP_TEMPLATE_DATA", null);
  IElementType JSP_COMMENT = new IElementType("JSP_COMMENT", null);
  IElementType JSP_WHITE_SPACE = new IElementType("JSP_WHITE_SPACE", null);
  IElementType JSP_FRAGMENT = new IElementType("JSP_FRAGMENT", null);
  IElementType JSP_SCRIPTLET_START = new IElementType("JSP_SCRIPTLET_START", null);
  IElementType JSP_SCRIPTLET_END = new IElementType("JSP_SCRIPTLET_END", null);
  IElementType JSP_EXPRESSION_START = new IElementType("JSP_EXPRESSION_START", null);
  IElementType JSP_EXPRESSION_END = new IElementType("JSP_EXPRESSION_END", null);
  IElementType JSP_DECLARATION_START = new IElementType("JSP_DECLARATION_START", null);
  IElementType JSP_DECLARATION_END = new IElementType("JSP_DECLARATION_END", null);
  IElementType JSP_DIRECTIVE_START = new IElementType("JSP_DIRECTIVE_START", null);
  IElementType JSP_DIRECTIVE_END = new IElementType("JSP_DIRECTIVE_END", null);
  IElementType JSPX_ROOT_TAG_HEADER = new IElementType("JSPX_ROOT_TAG_HEADER", null);
  IElementType JSPX_ROOT_TAG_FOOTER = new IElementType("JSPX_ROOT_TAG_FOOTER", null);
}
