/*
 * Declares TypeScript node types as interface constants, each created once when the interface is
 * initialized. Most are plain JSElementType instances known only by their debug name. The ones
 * with stubs are TypeScriptNodeStubElementType instances, each given a PSI constructor and two
 * stub factories: one takes the PSI element and the other takes stream input, and both also
 * receive the parent stub and the element type. TypeScriptElementTypes reuses several of these
 * constants by reference, so both names denote one instance; a second type built with the same
 * name would be a different type, since element types are told apart by identity.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of TypeScript declarations and types.
 */
public interface TypeScriptStubElementTypes {
  /**
   * Both stub factories are the same constructor reference; the compiler picks the overload that
   * matches each factory's parameters, one building from the PSI element and one from the input.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub,
    com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment> EXPORT_ASSIGNMENT =
    new TypeScriptNodeStubElementType<>("EXPORT_ASSIGNMENT", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl::new,
                                        com.intellij.lang.javascript.psi.stubs.impl.TypeScriptExportAssignmentStubImpl::new,
                                        com.intellij.lang.javascript.psi.stubs.impl.TypeScriptExportAssignmentStubImpl::new);
  IElementType FUNCTION_TYPE = new JSElementType("FUNCTION_TYPE");
  /**
   * Uses its own element type class rather than JSElementType, unlike its plain neighbours.
   */
  IElementType IMPLICIT_MODULE = new TypeScriptImplicitModuleElementType("IMPLICIT_MODULE");
  IElementType OBJECT_TYPE = new JSElementType("OBJECT_TYPE");
  IElementType ARRAY_TYPE = new JSElementType("ARRAY_TYPE");
  /**
   * The stub is built from the parent and the element type alone: neither lambda passes the PSI
   * element or the input on, so the stub cannot record anything read from the node or the stream.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptAwaitedTypeStub, com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType> AWAITED_TYPE =
    new TypeScriptNodeStubElementType<>("AWAITED_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptAwaitedTypeImpl::new,
                                        (psi, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptAwaitedTypeStubImpl(parent, type),
                                        (in, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptAwaitedTypeStubImpl(parent, type));
  /**
   * The literal helper receives the same Impl constructor twice; each reference resolves to the
   * overload whose shape that parameter expects.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub<com.intellij.lang.javascript.psi.ecma6.TypeScriptBooleanLiteralType>, com.intellij.lang.javascript.psi.ecma6.TypeScriptBooleanLiteralType> BOOLEAN_LITERAL_TYPE =
    TypeScriptNodeStubElementType.literal("BOOLEAN_LITERAL_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptBooleanLiteralTypeImpl::new, com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptBooleanLiteralTypeImpl::new);
  IElementType CONDITIONAL_TYPE = new JSElementType("CONDITIONAL_TYPE");
  IElementType CONST_TYPE = new JSElementType("CONST_TYPE");
  IElementType ENTITY_NAME = new JSElementType("ENTITY_NAME");
  IElementType EXTERNAL_MODULE_REFERENCE = new JSElementType("EXTERNAL_MODULE_REFERENCE");
  /**
   * Built like AWAITED_TYPE, from the parent and the element type only.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptIndexedAccessTypeStub, com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType> INDEXED_ACCESS_TYPE =
    new TypeScriptNodeStubElementType<>("INDEXED_ACCESS_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptIndexedAccessTypeImpl::new,
                                        (psi, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptIndexedAccessTypeStubImpl(parent, type),
                                        (in, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptIndexedAccessTypeStubImpl(parent, type));
  /**
   * Reused as TypeScriptElementTypes.INDEX_SIGNATURE and listed in its TYPE_MEMBERS set, so member
   * checks there match nodes of this type.
   */
  IElementType INDEX_SIGNATURE = new JSElementType("INDEX_SIGNATURE");
  IElementType INFER_TYPE = new JSElementType("INFER_TYPE");
  IElementType MAPPED_TYPE = new JSElementType("MAPPED_TYPE");
  IElementType MAPPED_TYPE_PARAMETER = new JSElementType("MAPPED_TYPE_PARAMETER");
  /**
   * Built like BOOLEAN_LITERAL_TYPE, with the number literal class.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub<com.intellij.lang.javascript.psi.ecma6.TypeScriptNumberLiteralType>, com.intellij.lang.javascript.psi.ecma6.TypeScriptNumberLiteralType> NUMBER_LITERAL_TYPE =
    TypeScriptNodeStubElementType.literal("NUMBER_LITERAL_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptNumberLiteralTypeImpl::new, com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptNumberLiteralTypeImpl::new);
  /**
   * Unlike AWAITED_TYPE, this stub is built from the PSI element or the input, plus the parent;
   * the element type argument is not passed on. It is also reused in TypeScriptElementTypes and
   * its TYPE_MEMBERS set.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub, com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature> PROPERTY_SIGNATURE =
    new TypeScriptNodeStubElementType<>("PROPERTY_SIGNATURE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptPropertySignatureImpl::new,
                                        (psi, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptPropertySignatureStubImpl(psi, parent),
                                        (in, parent, type) -> new com.intellij.lang.javascript.psi.stubs.impl.TypeScriptPropertySignatureStubImpl(in, parent));
  IElementType SINGLE_TYPE = new JSElementType("SINGLE_TYPE");
  /**
   * Built like BOOLEAN_LITERAL_TYPE, with the string literal class.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub<com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType>, com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType> STRING_LITERAL_TYPE =
    TypeScriptNodeStubElementType.literal("STRING_LITERAL_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptStringLiteralTypeImpl::new, com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptStringLiteralTypeImpl::new);
  IElementType TEMPLATE_LITERAL_TYPE = new JSElementType("TEMPLATE_LITERAL_TYPE");
  IElementType THIS_TYPE = new JSElementType("THIS_TYPE");
  IElementType TUPLE_MEMBER_ELEMENT = new JSElementType("TUPLE_MEMBER_ELEMENT");
  IElementType TUPLE_TYPE = new JSElementType("TUPLE_TYPE");
  /**
   * Built like EXPORT_ASSIGNMENT, with one constructor reference serving both stub factories.
   */
  TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.TypeScriptTypeofTypeStub, com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType> TYPEOF_TYPE =
    new TypeScriptNodeStubElementType<>("TYPEOF_TYPE", com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeofTypeImpl::new, com.intellij.lang.javascript.psi.stubs.impl.TypeScriptTypeofTypeStubImpl::new,
                                        com.intellij.lang.javascript.psi.stubs.impl.TypeScriptTypeofTypeStubImpl::new);
  /**
   * These variable-like declarations use JSVariableElementType, and the parameter uses
   * JSParameterElementType, instead of plain JSElementType.
   */
  IElementType TYPESCRIPT_ENUM_FIELD = new JSVariableElementType("TYPESCRIPT_ENUM_FIELD");
  IElementType TYPESCRIPT_FIELD = new JSVariableElementType("TYPESCRIPT_FIELD");
  IElementType TYPESCRIPT_GLOBAL_MODULE_EXPORT = new JSElementType("TYPESCRIPT_GLOBAL_MODULE_EXPORT");
  IElementType TYPESCRIPT_PARAMETER = new JSParameterElementType("TYPESCRIPT_PARAMETER");
  IElementType TYPESCRIPT_PARAMETER_LIST = new JSElementType("TYPESCRIPT_PARAMETER_LIST");
  IElementType TYPESCRIPT_VARIABLE = new JSVariableElementType("TYPESCRIPT_VARIABLE");
  /**
   * This constant and the four type parameter constants below are reused by reference in
   * TypeScriptElementTypes.
   */
  IElementType TYPE_ARGUMENT_LIST = new JSElementType("TYPE_ARGUMENT_LIST");
  IElementType TYPE_PARAMETER = new JSElementType("TYPE_PARAMETER");
  IElementType TYPE_PARAMETER_CONSTRAINT = new JSElementType("TYPE_PARAMETER_CONSTRAINT");
  IElementType TYPE_PARAMETER_DEFAULT = new JSElementType("TYPE_PARAMETER_DEFAULT");
  IElementType TYPE_PARAMETER_LIST = new JSElementType("TYPE_PARAMETER_LIST");
  IElementType TYPE_PREDICATE = new JSElementType("TYPE_PREDICATE");
  IElementType UNION_OR_INTERSECTION_TYPE = new JSElementType("UNION_OR_INTERSECTION_TYPE");
}
