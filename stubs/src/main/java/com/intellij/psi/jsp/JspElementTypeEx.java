// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;

/** The node types of the Java side of a page: its class, holder method, statements and wrappers. */
public class JspElementTypeEx {
  public static final IElementType HOLDER_TEMPLATE_DATA = type("HOLDER_TEMPLATE_DATA");
  public static final IElementType HOLDER_METHOD = type("HOLDER_METHOD");
  public static final IElementType JSP_CLASS = type("JSP_CLASS");
  public static final IElementType JSP_CODE_BLOCK = type("JSP_CODE_BLOCK");
  public static final IElementType JSP_BLOCK_STATEMENT = type("JSP_BLOCK_STATEMENT");
  public static final IElementType JSP_WHILE_STATEMENT = type("JSP_WHILE_STATEMENT");
  public static final IElementType JSP_METHOD_CALL = type("JSP_METHOD_CALL");
  public static final IElementType JSP_TEMPLATE_STATEMENT = type("JSP_TEMPLATE_STATEMENT");
  public static final IElementType JSP_TEMPLATE_EXPRESSION = type("JSP_TEMPLATE_EXPRESSION");
  public static final IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT = type("JSP_CLASS_LEVEL_DECLARATION_STATEMENT");
  public static final IElementType JSP_EXPRESSION_STATEMENT = type("JSP_EXPRESSION_STATEMENT");
  public static final IElementType JSP_EXPRESSION_LIST = type("JSP_EXPRESSION_LIST");
  public static final IElementType JSP_IMPORT_LIST_WRAPPER = type("JSP_IMPORT_LIST_WRAPPER");
  public static final IElementType JSP_JAVA_DECLARATIONS_ROOT = type("JSP_JAVA_DECLARATIONS_ROOT");
  public static final IElementType JSP_TEMPLATE_DATA_WRAPPER = type("JSP_TEMPLATE_DATA_WRAPPER");
  public static final IElementType JSP_DECLARATION_START_WRAPPER = type("JSP_DECLARATION_START_WRAPPER");
  public static final IElementType JSP_DECLARATION_END_WRAPPER = type("JSP_DECLARATION_END_WRAPPER");
  public static final IElementType JSP_EXPRESSION_START_WRAPPER = type("JSP_EXPRESSION_START_WRAPPER");
  public static final IElementType JSP_EXPRESSION_END_WRAPPER = type("JSP_EXPRESSION_END_WRAPPER");

  private static IElementType type(String name) {
    return new IElementType(name, null);
  }
}
