package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of TypeScript.
 */
public interface TypeScriptElementTypes {
  /** The same node type as the stub types' index signature. */
  IElementType INDEX_SIGNATURE = TypeScriptStubElementTypes.INDEX_SIGNATURE;
  /** The same node types as the stub types' property signature and object type. */
  IElementType PROPERTY_SIGNATURE = TypeScriptStubElementTypes.PROPERTY_SIGNATURE;
  IElementType OBJECT_TYPE = TypeScriptStubElementTypes.OBJECT_TYPE;
  /** The same node type as the stub types' type argument list. */
  IElementType TYPE_ARGUMENT_LIST = TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST;
  /** The same node types as the stub types' generic parameters, their lists and their clauses. */
  IElementType TYPE_PARAMETER_LIST = TypeScriptStubElementTypes.TYPE_PARAMETER_LIST;
  IElementType TYPE_PARAMETER = TypeScriptStubElementTypes.TYPE_PARAMETER;
  IElementType TYPE_PARAMETER_CONSTRAINT = TypeScriptStubElementTypes.TYPE_PARAMETER_CONSTRAINT;
  IElementType TYPE_PARAMETER_DEFAULT = TypeScriptStubElementTypes.TYPE_PARAMETER_DEFAULT;
  /** {@code import x = require("m")}: its stub keeps the name the statement declares. */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub, com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement> IMPORT_STATEMENT =
    new TypeScriptNodeStubElementType<>("IMPORT_STATEMENT", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl::new,
                                        (psi, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptImportStatementStubImpl(psi, parent),
                                        (in, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptImportStatementStubImpl(in, parent));
  /** The same node type as the stub types' entity name. */
  IElementType ENTITY_NAME = TypeScriptStubElementTypes.ENTITY_NAME;
  /** The same node type as the stub types' export assignment. */
  IElementType EXPORT_ASSIGNMENT = TypeScriptStubElementTypes.EXPORT_ASSIGNMENT;
  IElementType NAMED_GENERIC_ARGUMENT_TYPE = new JSElementType("NAMED_GENERIC_ARGUMENT_TYPE");
  IElementType PARENTHESIZED_TYPE = new JSElementType("PARENTHESIZED_TYPE");
  IElementType TYPE_OPERATOR_TYPE = new JSElementType("TYPE_OPERATOR_TYPE");

  /** The class-like declarations of TypeScript: classes, class expressions, interfaces and enums. */
  TokenSet CLASS_LIKE_TYPES = TokenSet.create(com.intellij.lang.javascript.JSStubElementTypes.TYPESCRIPT_CLASS,
                                              com.intellij.lang.javascript.JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION,
                                              com.intellij.lang.javascript.JSStubElementTypes.TYPESCRIPT_INTERFACE,
                                              com.intellij.lang.javascript.JSStubElementTypes.TYPESCRIPT_ENUM);

  /** The members of an object type or interface that can be called: call and method signatures. */
  TokenSet CALLABLE_TYPE_MEMBERS = TokenSet.create(com.intellij.lang.javascript.JSStubElementTypes.CALL_SIGNATURE,
                                                   com.intellij.lang.javascript.JSStubElementTypes.FUNCTION_SIGNATURE,
                                                   com.intellij.lang.javascript.flow.FlowJSElementTypes.FUNCTION_SIGNATURE);

  /** The members of an object type or interface: the callable ones, property and index signatures. */
  TokenSet TYPE_MEMBERS = TokenSet.orSet(CALLABLE_TYPE_MEMBERS, TokenSet.create(TypeScriptStubElementTypes.PROPERTY_SIGNATURE,
                                                                                TypeScriptStubElementTypes.INDEX_SIGNATURE));
}
