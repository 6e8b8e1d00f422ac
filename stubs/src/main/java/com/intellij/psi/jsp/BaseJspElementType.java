// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

public class BaseJspElementType {
  public static final com.intellij.psi.tree.jsp.IJspElementType JSP_DIRECTIVE = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DIRECTIVE");
  public static final com.intellij.psi.tree.jsp.IJspElementType JSP_DECLARATION = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DECLARATION");
  public static final com.intellij.psi.tree.jsp.IJspElementType JSP_EXPRESSION = new com.intellij.psi.tree.jsp.IJspElementType("JSP_EXPRESSION");
  public static final com.intellij.psi.tree.jsp.IJspElementType JSP_SCRIPTLET = new com.intellij.psi.tree.jsp.IJspElementType("JSP_SCRIPTLET");
  public static final com.intellij.psi.tree.jsp.IJspElementType JSP_ROOT_TAG = new com.intellij.psi.tree.jsp.IJspElementType("JSP_ROOT_TAG");
}
