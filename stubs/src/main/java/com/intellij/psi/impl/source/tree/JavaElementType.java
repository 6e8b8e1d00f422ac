// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.IElementType;

/** The nodes of a Java file's tree that the stand-in's Java parser makes (an expression is one node). */
public interface JavaElementType {
  /**
   * Every type here is a plain IElementType that builds no node, whereas the platform's Java
   * element types also create their tree nodes, and for declarations their stubs.
   */
  IElementType CLASS = new IElementType("CLASS", JavaLanguage.INSTANCE);
  IElementType FIELD = new IElementType("FIELD", JavaLanguage.INSTANCE);
  IElementType METHOD = new IElementType("METHOD", JavaLanguage.INSTANCE);
  IElementType ANNOTATION_METHOD = new IElementType("ANNOTATION_METHOD", JavaLanguage.INSTANCE);
  IElementType CLASS_INITIALIZER = new IElementType("CLASS_INITIALIZER", JavaLanguage.INSTANCE);
  IElementType MODIFIER_LIST = new IElementType("MODIFIER_LIST", JavaLanguage.INSTANCE);
  IElementType ANNOTATION = new IElementType("ANNOTATION", JavaLanguage.INSTANCE);
  IElementType ANNOTATION_PARAMETER_LIST = new IElementType("ANNOTATION_PARAMETER_LIST", JavaLanguage.INSTANCE);
  IElementType EXTENDS_LIST = new IElementType("EXTENDS_LIST", JavaLanguage.INSTANCE);
  IElementType IMPLEMENTS_LIST = new IElementType("IMPLEMENTS_LIST", JavaLanguage.INSTANCE);
  IElementType THROWS_LIST = new IElementType("THROWS_LIST", JavaLanguage.INSTANCE);
  IElementType TYPE_PARAMETER_LIST = new IElementType("TYPE_PARAMETER_LIST", JavaLanguage.INSTANCE);
  IElementType TYPE_PARAMETER = new IElementType("TYPE_PARAMETER", JavaLanguage.INSTANCE);
  IElementType EXTENDS_BOUND_LIST = new IElementType("EXTENDS_BOUND_LIST", JavaLanguage.INSTANCE);
  IElementType TYPE = new IElementType("TYPE", JavaLanguage.INSTANCE);
  IElementType JAVA_CODE_REFERENCE = new IElementType("JAVA_CODE_REFERENCE", JavaLanguage.INSTANCE);
  IElementType REFERENCE_PARAMETER_LIST = new IElementType("REFERENCE_PARAMETER_LIST", JavaLanguage.INSTANCE);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", JavaLanguage.INSTANCE);
  IElementType PARAMETER = new IElementType("PARAMETER", JavaLanguage.INSTANCE);
  IElementType CODE_BLOCK = new IElementType("CODE_BLOCK", JavaLanguage.INSTANCE);
  IElementType EXPRESSION = new IElementType("EXPRESSION", JavaLanguage.INSTANCE);
  IElementType PACKAGE_STATEMENT = new IElementType("PACKAGE_STATEMENT", JavaLanguage.INSTANCE);
  IElementType IMPORT_LIST = new IElementType("IMPORT_LIST", JavaLanguage.INSTANCE);
  IElementType IMPORT_STATEMENT = new IElementType("IMPORT_STATEMENT", JavaLanguage.INSTANCE);
  IElementType IMPORT_STATIC_STATEMENT = new IElementType("IMPORT_STATIC_STATEMENT", JavaLanguage.INSTANCE);
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT", JavaLanguage.INSTANCE);
  /** Any other statement: the stand-in keeps it as one node. */
  IElementType STATEMENT = new IElementType("STATEMENT", JavaLanguage.INSTANCE);
  /** Node types the stand-in's parser does not make (its expressions and statements are single nodes). */
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType METHOD_CALL_EXPRESSION = new IElementType("METHOD_CALL_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType NEW_EXPRESSION = new IElementType("NEW_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType POLYADIC_EXPRESSION = new IElementType("POLYADIC_EXPRESSION", JavaLanguage.INSTANCE);
  IElementType EXPRESSION_LIST = new IElementType("EXPRESSION_LIST", JavaLanguage.INSTANCE);
  IElementType SWITCH_STATEMENT = new IElementType("SWITCH_STATEMENT", JavaLanguage.INSTANCE);
  IElementType SWITCH_LABEL_STATEMENT = new IElementType("SWITCH_LABEL_STATEMENT", JavaLanguage.INSTANCE);
}
