/*
 * Declares the node types of Flow's own syntax as shared constants, so tree nodes can be matched
 * against these single instances by identity.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types that Flow adds.
 */
public interface FlowJSElementTypes {
  /**
   * Class declarations and class expressions each get their own type, built from the class element
   * type base.
   */
  IElementType FLOW_JS_CLASS = new JSClassElementTypeBase("FLOW_JS_CLASS");
  IElementType FLOW_JS_CLASS_EXPRESSION = new JSClassElementTypeBase("FLOW_JS_CLASS_EXPRESSION");
  /**
   * Built as an expression type, like TYPE_CAST, unlike the plain element types around it.
   */
  IElementType FLOW_JS_FUNCTION_EXPRESSION = new JSExpressionElementType("FLOW_JS_FUNCTION_EXPRESSION");
  IElementType MAYBE_TYPE = new JSElementType("MAYBE_TYPE");
  IElementType TYPE_CAST = new JSExpressionElementType("TYPE_CAST");
  IElementType DECLARE_EXPORT_DECLARATION = new JSElementType("DECLARE_EXPORT_DECLARATION");
  IElementType FUNCTION_TYPE = new JSElementType("FUNCTION_TYPE");
  IElementType MODULE = new JSElementType("MODULE");
  /** A method signature of an object type ({@code {m(x: T): U}}). */
  IElementType FUNCTION_SIGNATURE = new JSElementType("FUNCTION_SIGNATURE");
}
