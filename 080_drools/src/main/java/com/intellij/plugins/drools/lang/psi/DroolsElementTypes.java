/*
 * Declares the node types that DroolsParser marks, each tied to the Drools language, and maps each
 * one to the constructor of its element class. DroolsParserDefinition.createElement looks a node's
 * type up in ELEMENTS to wrap the node in its element, and a type left out of the map gets a
 * generic element there. The nested Factory fills the map once, when the interface is first
 * initialized.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.DroolsLanguage;
import com.intellij.plugins.drools.lang.psi.impl.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** The node types of a Drools file's tree, each made into its code-model element. */
public interface DroolsElementTypes {
  /**
   * ADDITIVE_EXPR and AND_EXPR, like CONDITIONAL_AND_EXPR and ASSIGNMENT_EXPR, are made only when
   * their operator appears, so a lone operand has no such wrapper.
   */
  IElementType ADDITIVE_EXPR = new IElementType("ADDITIVE_EXPR", DroolsLanguage.INSTANCE);
  IElementType AND_EXPR = new IElementType("AND_EXPR", DroolsLanguage.INSTANCE);
  /**
   * Covers the '@', the name and any parenthesised CHUNK.
   */
  IElementType ANNOTATION = new IElementType("ANNOTATION", DroolsLanguage.INSTANCE);
  /**
   * Spans a call's parentheses; it is also the child of CLASS_CREATOR_REST.
   */
  IElementType ARGUMENTS = new IElementType("ARGUMENTS", DroolsLanguage.INSTANCE);
  /**
   * Follows the 'new Type' tokens, which stay bare, and holds the dimensions and any
   * ARRAY_INITIALIZER.
   */
  IElementType ARRAY_CREATOR_REST = new IElementType("ARRAY_CREATOR_REST", DroolsLanguage.INSTANCE);
  IElementType ARRAY_INITIALIZER = new IElementType("ARRAY_INITIALIZER", DroolsLanguage.INSTANCE);
  /**
   * Nests to the right for chained assignments; its operator token sits in an ASSIGNMENT_OPERATOR
   * child.
   */
  IElementType ASSIGNMENT_EXPR = new IElementType("ASSIGNMENT_EXPR", DroolsLanguage.INSTANCE);
  IElementType ASSIGNMENT_OPERATOR = new IElementType("ASSIGNMENT_OPERATOR", DroolsLanguage.INSTANCE);
  /**
   * Holds the attribute keyword and its value, if any: a CHUNK, a DECIMAL or the bare tokens of an
   * expression.
   */
  IElementType ATTRIBUTE = new IElementType("ATTRIBUTE", DroolsLanguage.INSTANCE);
  /**
   * Raw tokens of a function body or of a rule's 'then' part, not parsed further.
   */
  IElementType BLOCK = new IElementType("BLOCK", DroolsLanguage.INSTANCE);
  IElementType BOOLEAN_LITERAL = new IElementType("BOOLEAN_LITERAL", DroolsLanguage.INSTANCE);
  /**
   * Made only when parseCast accepts; otherwise the parenthesised tokens parse again as a grouping
   * with no node.
   */
  IElementType CAST_EXPR = new IElementType("CAST_EXPR", DroolsLanguage.INSTANCE);
  /**
   * Raw tokens inside an attribute's or an annotation's parentheses.
   */
  IElementType CHUNK = new IElementType("CHUNK", DroolsLanguage.INSTANCE);
  IElementType CLASS_CREATOR_REST = new IElementType("CLASS_CREATOR_REST", DroolsLanguage.INSTANCE);
  IElementType CONDITIONAL_AND_EXPR = new IElementType("CONDITIONAL_AND_EXPR", DroolsLanguage.INSTANCE);
  /**
   * The single operand of LHS_NOT and LHS_EXISTS.
   */
  IElementType CONDITIONAL_ELEMENT = new IElementType("CONDITIONAL_ELEMENT", DroolsLanguage.INSTANCE);
  IElementType CONSEQUENCE_ID = new IElementType("CONSEQUENCE_ID", DroolsLanguage.INSTANCE);
  IElementType DECIMAL = new IElementType("DECIMAL", DroolsLanguage.INSTANCE);
  /**
   * A rule's 'when' part, keyword included, or a query's conditions; it holds one LHS_EXPRESSION.
   */
  IElementType LHS = new IElementType("LHS", DroolsLanguage.INSTANCE);
  IElementType LHS_EVAL = new IElementType("LHS_EVAL", DroolsLanguage.INSTANCE);
  IElementType LHS_EXISTS = new IElementType("LHS_EXISTS", DroolsLanguage.INSTANCE);
  /**
   * Holds one LHS_OR for each top-level condition, plus error nodes for skipped tokens.
   */
  IElementType LHS_EXPRESSION = new IElementType("LHS_EXPRESSION", DroolsLanguage.INSTANCE);
  IElementType LHS_FORALL = new IElementType("LHS_FORALL", DroolsLanguage.INSTANCE);
  /**
   * A 'do[name]' element inside the conditions, with a CONSEQUENCE_ID child.
   */
  IElementType LHS_NAMED_CONSEQUENCE = new IElementType("LHS_NAMED_CONSEQUENCE", DroolsLanguage.INSTANCE);
  IElementType LHS_NOT = new IElementType("LHS_NOT", DroolsLanguage.INSTANCE);
  /**
   * Made for every parsed condition, with or without an 'or'.
   */
  IElementType LHS_OR = new IElementType("LHS_OR", DroolsLanguage.INSTANCE);
  IElementType LHS_PAREN = new IElementType("LHS_PAREN", DroolsLanguage.INSTANCE);

  /** The element class of each node type. */
  Map<IElementType, Function<ASTNode, PsiElement>> ELEMENTS = Factory.elements();

  /**
   * Each of the 27 node types above gets exactly one entry; a new node type needs an entry here as
   * well as its constant, or createElement gives it only a generic element.
   */
  final class Factory {
    private static Map<IElementType, Function<ASTNode, PsiElement>> elements() {
      Map<IElementType, Function<ASTNode, PsiElement>> map = new HashMap<>();
      map.put(ADDITIVE_EXPR, DroolsAdditiveExprImpl::new);
      map.put(AND_EXPR, DroolsAndExprImpl::new);
      map.put(ANNOTATION, DroolsAnnotationImpl::new);
      map.put(ARGUMENTS, DroolsArgumentsImpl::new);
      map.put(ARRAY_CREATOR_REST, DroolsArrayCreatorRestImpl::new);
      map.put(ARRAY_INITIALIZER, DroolsArrayInitializerImpl::new);
      map.put(ASSIGNMENT_EXPR, DroolsAssignmentExprImpl::new);
      map.put(ASSIGNMENT_OPERATOR, DroolsAssignmentOperatorImpl::new);
      map.put(ATTRIBUTE, DroolsAttributeImpl::new);
      map.put(BLOCK, DroolsBlockImpl::new);
      map.put(BOOLEAN_LITERAL, DroolsBooleanLiteralImpl::new);
      map.put(CAST_EXPR, DroolsCastExprImpl::new);
      map.put(CHUNK, DroolsChunkImpl::new);
      map.put(CLASS_CREATOR_REST, DroolsClassCreatorRestImpl::new);
      map.put(CONDITIONAL_AND_EXPR, DroolsConditionalAndExprImpl::new);
      map.put(CONDITIONAL_ELEMENT, DroolsConditionalElementImpl::new);
      map.put(CONSEQUENCE_ID, DroolsConsequenceIdImpl::new);
      map.put(DECIMAL, DroolsDecimalImpl::new);
      map.put(LHS, DroolsLhsImpl::new);
      map.put(LHS_EVAL, DroolsLhsEvalImpl::new);
      map.put(LHS_EXISTS, DroolsLhsExistsImpl::new);
      map.put(LHS_EXPRESSION, DroolsLhsExpressionImpl::new);
      map.put(LHS_FORALL, DroolsLhsForallImpl::new);
      map.put(LHS_NAMED_CONSEQUENCE, DroolsLhsNamedConsequenceImpl::new);
      map.put(LHS_NOT, DroolsLhsNotImpl::new);
      map.put(LHS_OR, DroolsLhsOrImpl::new);
      map.put(LHS_PAREN, DroolsLhsParenImpl::new);
      return map;
    }
  }
}
