/*
 * Declares the element types of ES6 classes, properties, decorators, imports and exports, one
 * shared instance each; ES6ElementTypes refers back to several of them, so both interfaces name
 * the same objects.
 */
package com.intellij.lang.ecmascript6;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of ECMAScript 6 declarations: classes, imports and exports.
 */
public interface ES6StubElementTypes {
  /**
   * Property nodes use the property element type, while classes and class expressions have element
   * type classes of their own.
   */
  IElementType ASSIGNMENT_PROPERTY = new JSPropertyElementType("ASSIGNMENT_PROPERTY");
  /**
   * Interface fields are initialized when the interface is first used, so these instances come
   * into being once ES6StubElementTypes or an alias to it is first read.
   */
  IElementType CLASS = new com.intellij.lang.ecmascript6.types.ES6ClassElementType("CLASS");
  IElementType CLASS_EXPRESSION = new com.intellij.lang.ecmascript6.types.ES6ClassExpressionElementType("CLASS_EXPRESSION");
  /**
   * The remaining types are plain element types that differ only in their debug name.
   */
  IElementType COMPUTED_NAME = new JSElementType("COMPUTED_NAME");
  IElementType ES6_DECORATOR = new JSElementType("ES6_DECORATOR");
  IElementType ES6_DECORATOR_DECLARATION = new JSElementType("ES6_DECORATOR_DECLARATION");
  IElementType EXPORTED_DEFAULT_BINDING = new JSElementType("EXPORTED_DEFAULT_BINDING");
  IElementType EXPORT_DECLARATION = new JSElementType("EXPORT_DECLARATION");
  IElementType EXPORT_DEFAULT_ASSIGNMENT = new JSElementType("EXPORT_DEFAULT_ASSIGNMENT");
  IElementType EXPORT_SPECIFIER = new JSElementType("EXPORT_SPECIFIER");
  IElementType EXPORT_SPECIFIER_ALIAS = new JSElementType("EXPORT_SPECIFIER_ALIAS");
  IElementType FROM_CLAUSE = new JSElementType("FROM_CLAUSE");
  IElementType IMPORTED_BINDING = new JSElementType("IMPORTED_BINDING");
  IElementType IMPORT_DECLARATION = new JSElementType("IMPORT_DECLARATION");
  IElementType IMPORT_SPECIFIER = new JSElementType("IMPORT_SPECIFIER");
  IElementType IMPORT_SPECIFIER_ALIAS = new JSElementType("IMPORT_SPECIFIER_ALIAS");
  IElementType NAMED_IMPORTS = new JSElementType("NAMED_IMPORTS");
  IElementType NAMESPACE_EXPORT = new JSElementType("NAMESPACE_EXPORT");
  IElementType PROPERTY = new JSPropertyElementType("PROPERTY");
}
