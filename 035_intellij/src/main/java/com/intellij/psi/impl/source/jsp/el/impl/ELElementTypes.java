/*
 * Declares the element types the EL lexer and parser produce for punctuation, numbers, white space
 * and unreadable characters, and the composite node types the parser closes its markers with.
 * createElement maps a finished node to its element by comparing the element type by identity, and
 * a node type without a branch falls through to a plain wrapper. The holder and literal types come
 * from ELElementType, not from this interface.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.jsp.el.IELElementType;

/** The nodes of an EL expression, and the tokens that the EL token types do not name: delimiters, numbers, white space. */
public interface ELElementTypes {
  /**
   * One token for either "${" or "#{", two characters long.
   */
  IElementType JSP_EL_START = new IELElementType("JSP_EL_START");
  IElementType JSP_EL_RBRACE = new IELElementType("JSP_EL_RBRACE");
  IElementType JSP_EL_DOT = new IELElementType("JSP_EL_DOT");
  IElementType JSP_EL_COMMA = new IELElementType("JSP_EL_COMMA");
  IElementType JSP_EL_QUEST = new IELElementType("JSP_EL_QUEST");
  IElementType JSP_EL_COLON = new IELElementType("JSP_EL_COLON");
  IElementType JSP_EL_LPARENTH = new IELElementType("JSP_EL_LPARENTH");
  IElementType JSP_EL_RPARENTH = new IELElementType("JSP_EL_RPARENTH");
  IElementType JSP_EL_LBRACKET = new IELElementType("JSP_EL_LBRACKET");
  IElementType JSP_EL_RBRACKET = new IELElementType("JSP_EL_RBRACKET");
  /**
   * The lexer reads "->" as one symbol before it could split it into '-' and '>'.
   */
  IElementType JSP_EL_ARROW = new IELElementType("JSP_EL_ARROW");
  IElementType JSP_EL_INTEGER_LITERAL = new IELElementType("JSP_EL_INTEGER_LITERAL");
  IElementType JSP_EL_FLOATING_POINT_LITERAL = new IELElementType("JSP_EL_FLOATING_POINT_LITERAL");
  /**
   * One token covers a whole run of white space.
   */
  IElementType JSP_EL_WHITE_SPACE = new IELElementType("JSP_EL_WHITE_SPACE");
  /**
   * Given to any single character the lexer does not recognise, so lexing still moves forward.
   */
  IElementType JSP_EL_BAD_CHARACTER = new IELElementType("JSP_EL_BAD_CHARACTER");

  /**
   * The types from here on are composite nodes the parser closes markers with, each mapped to an
   * element in createElement.
   */
  IElementType JSP_EL_VARIABLE = new IELElementType("JSP_EL_VARIABLE");
  IElementType JSP_EL_SELECT_EXPRESSION = new IELElementType("JSP_EL_SELECT_EXPRESSION");
  IElementType JSP_EL_SLICE_EXPRESSION = new IELElementType("JSP_EL_SLICE_EXPRESSION");
  IElementType JSP_EL_METHOD_CALL_EXPRESSION = new IELElementType("JSP_EL_METHOD_CALL_EXPRESSION");
  IElementType JSP_EL_FUNCTION_CALL_EXPRESSION = new IELElementType("JSP_EL_FUNCTION_CALL_EXPRESSION");
  IElementType JSP_EL_PARAMETER_LIST = new IELElementType("JSP_EL_PARAMETER_LIST");
  IElementType JSP_EL_BINARY_EXPRESSION = new IELElementType("JSP_EL_BINARY_EXPRESSION");
  IElementType JSP_EL_UNARY_EXPRESSION = new IELElementType("JSP_EL_UNARY_EXPRESSION");
  IElementType JSP_EL_CONDITIONAL_EXPRESSION = new IELElementType("JSP_EL_CONDITIONAL_EXPRESSION");
  IElementType JSP_EL_PARENTHESIZED_EXPRESSION = new IELElementType("JSP_EL_PARENTHESIZED_EXPRESSION");
  IElementType JSP_EL_LAMBDA_EXPRESSION = new IELElementType("JSP_EL_LAMBDA_EXPRESSION");
  /**
   * Only the parenthesized parameter list; a single unparenthesized parameter is a bare variable
   * node.
   */
  IElementType JSP_EL_LAMBDA_PARAMETERS = new IELElementType("JSP_EL_LAMBDA_PARAMETERS");

  /** The element of each node. */
  static PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == ELElementType.JSP_EL_HOLDER) return new ELExpressionHolderImpl(node);
    if (type == ELElementType.JSP_EL_LITERAL) return new ELLiteralExpressionImpl(node);
    if (type == JSP_EL_VARIABLE) return new ELVariableImpl(node);
    if (type == JSP_EL_SELECT_EXPRESSION) return new ELSelectExpressionImpl(node);
    if (type == JSP_EL_SLICE_EXPRESSION) return new ELSliceExpressionImpl(node);
    if (type == JSP_EL_METHOD_CALL_EXPRESSION) return new ELMethodCallExpressionImpl(node);
    if (type == JSP_EL_FUNCTION_CALL_EXPRESSION) return new ELFunctionCallExpressionImpl(node);
    if (type == JSP_EL_PARAMETER_LIST) return new ELParameterListImpl(node);
    if (type == JSP_EL_BINARY_EXPRESSION) return new ELBinaryExpressionImpl(node);
    if (type == JSP_EL_UNARY_EXPRESSION) return new ELUnaryExpressionImpl(node);
    if (type == JSP_EL_CONDITIONAL_EXPRESSION) return new ELConditionalExpressionImpl(node);
    if (type == JSP_EL_LAMBDA_EXPRESSION) return new ELLambdaExpressionImpl(node);
    if (type == JSP_EL_LAMBDA_PARAMETERS) return new ELLambdaParametersImpl(node);
    // The anonymous subclass makes a parenthesized expression an ELExpression, so a parenthesized
    // operand is still found by findChildrenByClass(ELExpression.class).
    if (type == JSP_EL_PARENTHESIZED_EXPRESSION) return new ELExpressionBase(node) {
    };
    // Any other type gets a plain wrapper, which is not an ELExpression and so is passed over by
    // the operand lookups.
    return new com.intellij.extapi.psi.ASTWrapperPsiElement(node);
  }
}
