// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

/** The JSP node types; those of the Java side are the ones the registered SPI gives for each kind. */
public class JspElementType extends BaseJspElementType {
  public enum Kind {
    HOLDER_TEMPLATE_DATA, JSP_TEMPLATE_EXPRESSION, HOLDER_METHOD, JSP_TEMPLATE_STATEMENT, JSP_CLASS_LEVEL_DECLARATION_STATEMENT,
    JSP_CODE_BLOCK, JSP_WHILE_STATEMENT, JSP_BLOCK_STATEMENT, JSP_CLASS, JSP_METHOD_CALL, JSP_EXPRESSION, JSP_SCRIPTLET
  }

  public static final IElementType HOLDER_TEMPLATE_DATA = JspElementTypeEx.HOLDER_TEMPLATE_DATA;
  public static final IElementType JSP_TEMPLATE_EXPRESSION = JspElementTypeEx.JSP_TEMPLATE_EXPRESSION;
  public static final IElementType HOLDER_METHOD = JspElementTypeEx.HOLDER_METHOD;
  public static final IElementType JSP_TEMPLATE_STATEMENT = JspElementTypeEx.JSP_TEMPLATE_STATEMENT;
  public static final IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT = JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT;
  public static final IElementType JSP_CODE_BLOCK = JspElementTypeEx.JSP_CODE_BLOCK;
  public static final IElementType JSP_WHILE_STATEMENT = JspElementTypeEx.JSP_WHILE_STATEMENT;
  public static final IElementType JSP_BLOCK_STATEMENT = JspElementTypeEx.JSP_BLOCK_STATEMENT;
  public static final IElementType JSP_CLASS = JspElementTypeEx.JSP_CLASS;
  public static final IElementType JSP_METHOD_CALL = JspElementTypeEx.JSP_METHOD_CALL;
}
