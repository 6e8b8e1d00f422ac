/*
 * Element type constants for ES6 expression and class-field nodes. The second group are aliases of
 * the stub element types, so a check against either name compares the same object.
 */
package com.intellij.lang.ecmascript6;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types that ECMAScript 6 adds.
 */
public interface ES6ElementTypes {
  /**
   * Each type is created once here, and node types are told apart by comparing against these
   * instances.
   */
  IElementType BIND_EXPRESSION = new JSExpressionElementType("BIND_EXPRESSION");
  /**
   * FIELD is built with the variable element type, unlike FIELD_STATEMENT, which is a plain
   * element type.
   */
  IElementType FIELD = new JSVariableElementType("FIELD");
  IElementType FIELD_STATEMENT = new JSElementType("FIELD_STATEMENT");
  IElementType IMPORT_CALL = new JSExpressionElementType("IMPORT_CALL");
  IElementType META_PROPERTY = new JSExpressionElementType("META_PROPERTY");
  IElementType TAGGED_TEMPLATE_EXPRESSION = new JSExpressionElementType("TAGGED_TEMPLATE_EXPRESSION");
  /** The same node types as the stub types of that name (one type under both names). */
  IElementType IMPORTED_BINDING = ES6StubElementTypes.IMPORTED_BINDING;
  /**
   * Like the alias above, each of these reads its value from ES6StubElementTypes, so that
   * interface is initialized when any of them is first used.
   */
  IElementType COMPUTED_NAME = ES6StubElementTypes.COMPUTED_NAME;
  IElementType IMPORT_DECLARATION = ES6StubElementTypes.IMPORT_DECLARATION;
  IElementType NAMED_IMPORTS = ES6StubElementTypes.NAMED_IMPORTS;
  IElementType IMPORT_SPECIFIER = ES6StubElementTypes.IMPORT_SPECIFIER;
  IElementType IMPORT_SPECIFIER_ALIAS = ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS;
  IElementType FROM_CLAUSE = ES6StubElementTypes.FROM_CLAUSE;
  IElementType EXPORT_DECLARATION = ES6StubElementTypes.EXPORT_DECLARATION;
  IElementType EXPORT_SPECIFIER = ES6StubElementTypes.EXPORT_SPECIFIER;
  IElementType EXPORT_SPECIFIER_ALIAS = ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS;
  IElementType EXPORT_DEFAULT_ASSIGNMENT = ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT;
}
