/*
 * Declares one node type for each kind of SpEL tree node and maps each node the parser builds to
 * its code-model element. Every constant is tagged with the SpEL language. Factory.createElement
 * compares a node's type against these constants by identity, so a node is recognized only if its
 * type is one of these exact instances. Adding a kind of node takes both a constant here and a
 * branch in the factory; a type without a branch makes the factory throw instead of returning an
 * element.
 */
package com.intellij.spring.el.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.psi.impl.*;

/** The node types of the SpEL tree that the parser builds, and the elements made for them. */
public interface SpringELElementTypes {
  /**
   * Interface fields are implicitly public, static and final, so each type is created once, when
   * the interface is first used, and that single instance is what the parser and the factory
   * share.
   */
  IElementType EXPRESSION_HOLDER = new IElementType("EXPRESSION_HOLDER", SpringELLanguage.INSTANCE);
  IElementType VARIABLE = new IElementType("VARIABLE", SpringELLanguage.INSTANCE);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType PROPERTY_REFERENCE = new IElementType("PROPERTY_REFERENCE", SpringELLanguage.INSTANCE);
  IElementType CONDITIONAL_EXPRESSION = new IElementType("CONDITIONAL_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType BINARY_OR_EXPRESSION = new IElementType("BINARY_OR_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType BINARY_AND_EXPRESSION = new IElementType("BINARY_AND_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType BINARY_RELATIONAL_EXPRESSION = new IElementType("BINARY_RELATIONAL_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType BINARY_PLUS_EXPRESSION = new IElementType("BINARY_PLUS_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType BINARY_MULTIPLY_EXPRESSION = new IElementType("BINARY_MULTIPLY_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType UNARY_EXPRESSION = new IElementType("UNARY_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType SELECT_EXPRESSION = new IElementType("SELECT_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType SLICE_EXPRESSION = new IElementType("SLICE_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType METHOD_CALL_EXPRESSION = new IElementType("METHOD_CALL_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", SpringELLanguage.INSTANCE);
  IElementType NEW_EXPRESSION = new IElementType("NEW_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType TYPE_EXPRESSION = new IElementType("TYPE_EXPRESSION", SpringELLanguage.INSTANCE);
  IElementType QUALIFIED_TYPE = new IElementType("QUALIFIED_TYPE", SpringELLanguage.INSTANCE);
  IElementType BEAN_REFERENCE_EXPRESSION = new IElementType("BEAN_REFERENCE_EXPRESSION", SpringELLanguage.INSTANCE);

  /**
   * Holds only the static factory; the private constructor keeps it from being instantiated.
   */
  final class Factory {
    private Factory() {
    }

    /**
     * Checks the node's type against each constant in turn and wraps the node in the matching
     * implementation class. For example, a node of type BINARY_PLUS_EXPRESSION becomes a
     * SpringELBinaryPlusExpressionImpl around that same node.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == EXPRESSION_HOLDER) return new SpringELExpressionHolderImpl(node);
      if (type == VARIABLE) return new SpringELVariableImpl(node);
      if (type == LITERAL_EXPRESSION) return new SpringELLiteralExpressionImpl(node);
      if (type == PROPERTY_REFERENCE) return new SpringELPropertyReferenceImpl(node);
      if (type == CONDITIONAL_EXPRESSION) return new SpringELConditionalExpressionImpl(node);
      if (type == BINARY_OR_EXPRESSION) return new SpringELBinaryOrExpressionImpl(node);
      if (type == BINARY_AND_EXPRESSION) return new SpringELBinaryAndExpressionImpl(node);
      if (type == BINARY_RELATIONAL_EXPRESSION) return new SpringELBinaryRelationalExpressionImpl(node);
      if (type == BINARY_PLUS_EXPRESSION) return new SpringELBinaryPlusExpressionImpl(node);
      if (type == BINARY_MULTIPLY_EXPRESSION) return new SpringELBinaryMultiplyExpressionImpl(node);
      if (type == UNARY_EXPRESSION) return new SpringELUnaryExpressionImpl(node);
      if (type == SELECT_EXPRESSION) return new SpringELSelectExpressionImpl(node);
      if (type == SLICE_EXPRESSION) return new SpringELSliceExpressionImpl(node);
      if (type == METHOD_CALL_EXPRESSION) return new SpringELMethodCallExpressionImpl(node);
      if (type == PARAMETER_LIST) return new SpringELParameterListImpl(node);
      if (type == NEW_EXPRESSION) return new SpringELNewExpressionImpl(node);
      if (type == TYPE_EXPRESSION) return new SpringELTypeExpressionImpl(node);
      if (type == QUALIFIED_TYPE) return new SpringELQualifiedTypeImpl(node);
      if (type == BEAN_REFERENCE_EXPRESSION) return new SpringELBeanReferenceExpressionImpl(node);
      // Any other type ends here, including null, and the message names the type.
      throw new IllegalArgumentException("Unknown element type: " + type);
    }
  }
}
