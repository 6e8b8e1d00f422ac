package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of TypeScript declarations and types.
 */
public interface TypeScriptStubElementTypes {
  IElementType EXPORT_ASSIGNMENT = new JSElementType("EXPORT_ASSIGNMENT");
  IElementType FUNCTION_TYPE = new JSElementType("FUNCTION_TYPE");
  IElementType IMPLICIT_MODULE = new JSElementType("IMPLICIT_MODULE");
  IElementType OBJECT_TYPE = new JSElementType("OBJECT_TYPE");
  IElementType ARRAY_TYPE = new JSElementType("ARRAY_TYPE");
  IElementType AWAITED_TYPE = new JSElementType("AWAITED_TYPE");
  IElementType BOOLEAN_LITERAL_TYPE = new JSElementType("BOOLEAN_LITERAL_TYPE");
  IElementType CONDITIONAL_TYPE = new JSElementType("CONDITIONAL_TYPE");
  IElementType CONST_TYPE = new JSElementType("CONST_TYPE");
  IElementType ENTITY_NAME = new JSElementType("ENTITY_NAME");
  IElementType EXTERNAL_MODULE_REFERENCE = new JSElementType("EXTERNAL_MODULE_REFERENCE");
  IElementType INDEXED_ACCESS_TYPE = new JSElementType("INDEXED_ACCESS_TYPE");
  IElementType INDEX_SIGNATURE = new JSElementType("INDEX_SIGNATURE");
  IElementType INFER_TYPE = new JSElementType("INFER_TYPE");
  IElementType MAPPED_TYPE = new JSElementType("MAPPED_TYPE");
  IElementType MAPPED_TYPE_PARAMETER = new JSElementType("MAPPED_TYPE_PARAMETER");
  IElementType NUMBER_LITERAL_TYPE = new JSElementType("NUMBER_LITERAL_TYPE");
  IElementType PROPERTY_SIGNATURE = new JSElementType("PROPERTY_SIGNATURE");
  IElementType SINGLE_TYPE = new JSElementType("SINGLE_TYPE");
  IElementType STRING_LITERAL_TYPE = new JSElementType("STRING_LITERAL_TYPE");
  IElementType TEMPLATE_LITERAL_TYPE = new JSElementType("TEMPLATE_LITERAL_TYPE");
  IElementType THIS_TYPE = new JSElementType("THIS_TYPE");
  IElementType TUPLE_MEMBER_ELEMENT = new JSElementType("TUPLE_MEMBER_ELEMENT");
  IElementType TUPLE_TYPE = new JSElementType("TUPLE_TYPE");
  IElementType TYPEOF_TYPE = new JSElementType("TYPEOF_TYPE");
  IElementType TYPESCRIPT_ENUM_FIELD = new JSVariableElementType("TYPESCRIPT_ENUM_FIELD");
  IElementType TYPESCRIPT_FIELD = new JSVariableElementType("TYPESCRIPT_FIELD");
  IElementType TYPESCRIPT_GLOBAL_MODULE_EXPORT = new JSElementType("TYPESCRIPT_GLOBAL_MODULE_EXPORT");
  IElementType TYPESCRIPT_PARAMETER = new JSParameterElementType("TYPESCRIPT_PARAMETER");
  IElementType TYPESCRIPT_PARAMETER_LIST = new JSElementType("TYPESCRIPT_PARAMETER_LIST");
  IElementType TYPESCRIPT_VARIABLE = new JSVariableElementType("TYPESCRIPT_VARIABLE");
  IElementType TYPE_ARGUMENT_LIST = new JSElementType("TYPE_ARGUMENT_LIST");
  IElementType TYPE_PARAMETER = new JSElementType("TYPE_PARAMETER");
  IElementType TYPE_PARAMETER_CONSTRAINT = new JSElementType("TYPE_PARAMETER_CONSTRAINT");
  IElementType TYPE_PARAMETER_DEFAULT = new JSElementType("TYPE_PARAMETER_DEFAULT");
  IElementType TYPE_PARAMETER_LIST = new JSElementType("TYPE_PARAMETER_LIST");
  IElementType TYPE_PREDICATE = new JSElementType("TYPE_PREDICATE");
  IElementType UNION_OR_INTERSECTION_TYPE = new JSElementType("UNION_OR_INTERSECTION_TYPE");
}
