// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

public interface JspTokenType {
  IElementType JSP_TEMPLATE_DATA = new com.intellij.psi.tree.jsp.IJspElementType("JSP_TEMPLATE_DATA");
  IElementType JSP_COMMENT = new com.intellij.psi.tree.jsp.IJspElementType("JSP_COMMENT");
  IElementType JSP_WHITE_SPACE = new com.intellij.psi.tree.jsp.IJspElementType("JSP_WHITE_SPACE");
  IElementType JSP_FRAGMENT = new com.intellij.psi.tree.jsp.IJspElementType("JSP_FRAGMENT");
  IElementType JSP_SCRIPTLET_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_SCRIPTLET_START");
  IElementType JSP_SCRIPTLET_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_SCRIPTLET_END");
  IElementType JSP_EXPRESSION_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_EXPRESSION_START");
  IElementType JSP_EXPRESSION_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_EXPRESSION_END");
  IElementType JSP_DECLARATION_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DECLARATION_START");
  IElementType JSP_DECLARATION_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DECLARATION_END");
  IElementType JSP_DIRECTIVE_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DIRECTIVE_START");
  IElementType JSP_DIRECTIVE_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DIRECTIVE_END");
  IElementType JSPX_ROOT_TAG_HEADER = new com.intellij.psi.tree.jsp.IJspElementType("JSPX_ROOT_TAG_HEADER");
  IElementType JSPX_ROOT_TAG_FOOTER = new com.intellij.psi.tree.jsp.IJspElementType("JSPX_ROOT_TAG_FOOTER");
}
