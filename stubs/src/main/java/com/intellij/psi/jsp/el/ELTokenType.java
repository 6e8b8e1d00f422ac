// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.jsp.el.IELElementType;

/**
 * Holds only the identifier, string literal, keyword and operator token kinds, each a new element
 * type made here; the platform's interface also has punctuation tokens such as the dot and the
 * parentheses.
 */
public interface ELTokenType {
  IElementType JSP_EL_IDENTIFIER = new IELElementType("JSP_EL_IDENTIFIER");
  IElementType JSP_EL_STRING_LITERAL = new IELElementType("JSP_EL_STRING_LITERAL");
  IElementType JSP_EL_TRUE = new IELElementType("JSP_EL_TRUE");
  IElementType JSP_EL_FALSE = new IELElementType("JSP_EL_FALSE");
  IElementType JSP_EL_NULL = new IELElementType("JSP_EL_NULL");
  IElementType JSP_EL_EMPTY = new IELElementType("JSP_EL_EMPTY");
  IElementType JSP_EL_INSTANCEOF = new IELElementType("JSP_EL_INSTANCEOF");
  IElementType JSP_EL_AND = new IELElementType("JSP_EL_AND");
  IElementType JSP_EL_AND_AND = new IELElementType("JSP_EL_AND_AND");
  IElementType JSP_EL_OR = new IELElementType("JSP_EL_OR");
  IElementType JSP_EL_OR_OR = new IELElementType("JSP_EL_OR_OR");
  IElementType JSP_EL_NOT = new IELElementType("JSP_EL_NOT");
  IElementType JSP_EL_NOT_KEYWORD = new IELElementType("JSP_EL_NOT_KEYWORD");
  IElementType JSP_EL_EQ = new IELElementType("JSP_EL_EQ");
  IElementType JSP_EL_EQUAL = new IELElementType("JSP_EL_EQUAL");
  IElementType JSP_EL_NE = new IELElementType("JSP_EL_NE");
  IElementType JSP_EL_NOT_EQUAL = new IELElementType("JSP_EL_NOT_EQUAL");
  IElementType JSP_EL_GT = new IELElementType("JSP_EL_GT");
  IElementType JSP_EL_GREATER = new IELElementType("JSP_EL_GREATER");
  IElementType JSP_EL_GE = new IELElementType("JSP_EL_GE");
  IElementType JSP_EL_GREATER_OR_EQUAL = new IELElementType("JSP_EL_GREATER_OR_EQUAL");
  IElementType JSP_EL_LT = new IELElementType("JSP_EL_LT");
  IElementType JSP_EL_LESS = new IELElementType("JSP_EL_LESS");
  IElementType JSP_EL_LE = new IELElementType("JSP_EL_LE");
  IElementType JSP_EL_LESS_OR_EQUAL = new IELElementType("JSP_EL_LESS_OR_EQUAL");
  IElementType JSP_EL_PLUS = new IELElementType("JSP_EL_PLUS");
  IElementType JSP_EL_MINUS = new IELElementType("JSP_EL_MINUS");
  IElementType JSP_EL_MULTIPLY = new IELElementType("JSP_EL_MULTIPLY");
  IElementType JSP_EL_DIV = new IELElementType("JSP_EL_DIV");
  IElementType JSP_EL_DIVISION = new IELElementType("JSP_EL_DIVISION");
  IElementType JSP_EL_MOD = new IELElementType("JSP_EL_MOD");
  IElementType JSP_EL_MODULO = new IELElementType("JSP_EL_MODULO");
}
