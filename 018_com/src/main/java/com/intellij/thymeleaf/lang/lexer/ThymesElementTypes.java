/*
 * Defines the element types that label nodes in the Thymeleaf expression syntax tree, and maps
 * each composite node type to the PSI class that wraps it. The first block of constants names
 * composite structures such as URL, message, fragment and OGNL expressions. The second block names
 * single tokens, and each token's debug text is the literal it stands for. Factory.createElement
 * is the one piece of logic here. It reads a node's type and compares it by reference against the
 * composite constants, then wraps the node in the matching Impl object. Any type it does not list,
 * including every token type, ends in an AssertionError.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.psi.impl.ThymesConditionalExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesDefaultConditionalExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELBinaryAdditionExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELBinaryConditionExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELBinaryMultiplyExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELMethodCallExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELMultiSelectExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELReferencedVariableImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELSelectExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELSliceExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELUnaryExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesELVariableImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesElStaticMemberSelectExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesElStaticSelectionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesHtmlNumberSymbolImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesIterableVariableImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesIterateExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesIterateVariablesImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesLiteralExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesLiteralSubstitutionMessageExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesLiteralSubstitutionsImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesLocalVariableNameImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesLocalVariablesInitExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesMessageArgumentImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesMessagePreprocessingExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesMessagePropertyKeyImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesMessagesExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesOgnlExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesOgnlPreprocessingExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesOgnlTernaryExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesParameterListImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesParenthesizedExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesPathTemplateSelectorImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesSelectionsExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesSelectionsPreprocessingExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesServerRelatedUrlImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesSpringElTypesExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesSpringSecuritySimpleConditionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesStatusVariableImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateFragmentExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateFragmentNameImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateFragmentParamNameImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateFragmentRootExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateJQuerySelectorImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateNameImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateParamNameImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateSelectionExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateSelectorImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateXPathConditionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateXPathNodeImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTemplateXPathSelectorImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesTextIdentifierImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlExpressionPathIdentifierImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlExpressionPathImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlNameIdentifierImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlParametersImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlPathParenthesizedExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesUrlTemplateVariableImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesVariableInitExpressionImpl;
import com.intellij.thymeleaf.lang.psi.impl.ThymesVariableInitializerImpl;

/**
 * Interface fields are implicitly public static final, so each constant is created once when the
 * interface is initialized and is shared by every caller. Factory relies on that single instance,
 * because it matches types with == and not equals. A ThymesElementType built elsewhere with the
 * same debug string is a different object and would not match any branch.
 */
public interface ThymesElementTypes {
  /**
   * From here to VARIABLE_INIT_EXPRESSION are composite node types, and each one's debug string is
   * its own constant name. Factory.createElement has a branch for each of these except
   * EL_EXPRESSION and ITERATED_EXPRESSION. When adding a constant to this block, add its branch as
   * well, or nodes of that type will reach the AssertionError.
   */
  IElementType CONDITIONAL_EXPRESSION = new ThymesElementType("CONDITIONAL_EXPRESSION");
  IElementType DEFAULT_CONDITIONAL_EXPRESSION = new ThymesElementType("DEFAULT_CONDITIONAL_EXPRESSION");
  IElementType EL_BINARY_ADDITION_EXPRESSION = new ThymesElementType("EL_BINARY_ADDITION_EXPRESSION");
  IElementType EL_BINARY_CONDITION_EXPRESSION = new ThymesElementType("EL_BINARY_CONDITION_EXPRESSION");
  IElementType EL_BINARY_MULTIPLY_EXPRESSION = new ThymesElementType("EL_BINARY_MULTIPLY_EXPRESSION");
  /**
   * Factory.createElement has no branch for EL_EXPRESSION, so passing a node of this type to
   * createElement reaches the AssertionError and does not return a PSI object.
   */
  IElementType EL_EXPRESSION = new ThymesElementType("EL_EXPRESSION");
  IElementType EL_METHOD_CALL_EXPRESSION = new ThymesElementType("EL_METHOD_CALL_EXPRESSION");
  IElementType EL_MULTI_SELECT_EXPRESSION = new ThymesElementType("EL_MULTI_SELECT_EXPRESSION");
  IElementType EL_REFERENCED_VARIABLE = new ThymesElementType("EL_REFERENCED_VARIABLE");
  IElementType EL_SELECT_EXPRESSION = new ThymesElementType("EL_SELECT_EXPRESSION");
  IElementType EL_SLICE_EXPRESSION = new ThymesElementType("EL_SLICE_EXPRESSION");
  IElementType EL_STATIC_MEMBER_SELECT_EXPRESSION = new ThymesElementType("EL_STATIC_MEMBER_SELECT_EXPRESSION");
  IElementType EL_STATIC_SELECTION = new ThymesElementType("EL_STATIC_SELECTION");
  IElementType EL_UNARY_EXPRESSION = new ThymesElementType("EL_UNARY_EXPRESSION");
  IElementType EL_VARIABLE = new ThymesElementType("EL_VARIABLE");
  IElementType HTML_NUMBER_SYMBOL = new ThymesElementType("HTML_NUMBER_SYMBOL");
  IElementType ITERABLE_VARIABLE = new ThymesElementType("ITERABLE_VARIABLE");
  /**
   * Only one letter separates ITERATED_EXPRESSION from ITERATE_EXPRESSION on the next line.
   * Factory maps only ITERATE_EXPRESSION, so a node typed ITERATED_EXPRESSION that is handed to
   * createElement ends in the AssertionError.
   */
  IElementType ITERATED_EXPRESSION = new ThymesElementType("ITERATED_EXPRESSION");
  IElementType ITERATE_EXPRESSION = new ThymesElementType("ITERATE_EXPRESSION");
  IElementType ITERATE_VARIABLES = new ThymesElementType("ITERATE_VARIABLES");
  IElementType LITERAL_EXPRESSION = new ThymesElementType("LITERAL_EXPRESSION");
  IElementType LITERAL_SUBSTITUTIONS = new ThymesElementType("LITERAL_SUBSTITUTIONS");
  IElementType LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION = new ThymesElementType("LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION");
  IElementType LOCAL_VARIABLES_INIT_EXPRESSION = new ThymesElementType("LOCAL_VARIABLES_INIT_EXPRESSION");
  IElementType LOCAL_VARIABLE_NAME = new ThymesElementType("LOCAL_VARIABLE_NAME");
  IElementType MESSAGES_EXPRESSION = new ThymesElementType("MESSAGES_EXPRESSION");
  IElementType MESSAGE_ARGUMENT = new ThymesElementType("MESSAGE_ARGUMENT");
  IElementType MESSAGE_PREPROCESSING_EXPRESSION = new ThymesElementType("MESSAGE_PREPROCESSING_EXPRESSION");
  IElementType MESSAGE_PROPERTY_KEY = new ThymesElementType("MESSAGE_PROPERTY_KEY");
  IElementType OGNL_EXPRESSION = new ThymesElementType("OGNL_EXPRESSION");
  IElementType OGNL_PREPROCESSING_EXPRESSION = new ThymesElementType("OGNL_PREPROCESSING_EXPRESSION");
  IElementType OGNL_TERNARY_EXPRESSION = new ThymesElementType("OGNL_TERNARY_EXPRESSION");
  IElementType PARAMETER_LIST = new ThymesElementType("PARAMETER_LIST");
  IElementType PARENTHESIZED_EXPRESSION = new ThymesElementType("PARENTHESIZED_EXPRESSION");
  IElementType PATH_TEMPLATE_SELECTOR = new ThymesElementType("PATH_TEMPLATE_SELECTOR");
  IElementType SELECTIONS_EXPRESSION = new ThymesElementType("SELECTIONS_EXPRESSION");
  IElementType SELECTIONS_PREPROCESSING_EXPRESSION = new ThymesElementType("SELECTIONS_PREPROCESSING_EXPRESSION");
  IElementType SERVER_RELATED_URL = new ThymesElementType("SERVER_RELATED_URL");
  IElementType SPRING_EL_TYPES_EXPRESSION = new ThymesElementType("SPRING_EL_TYPES_EXPRESSION");
  IElementType SPRING_SECURITY_SIMPLE_CONDITION = new ThymesElementType("SPRING_SECURITY_SIMPLE_CONDITION");
  IElementType STATUS_VARIABLE = new ThymesElementType("STATUS_VARIABLE");
  IElementType TEMPLATE_FRAGMENT_EXPRESSION = new ThymesElementType("TEMPLATE_FRAGMENT_EXPRESSION");
  IElementType TEMPLATE_FRAGMENT_NAME = new ThymesElementType("TEMPLATE_FRAGMENT_NAME");
  IElementType TEMPLATE_FRAGMENT_PARAM_NAME = new ThymesElementType("TEMPLATE_FRAGMENT_PARAM_NAME");
  IElementType TEMPLATE_FRAGMENT_ROOT_EXPRESSION = new ThymesElementType("TEMPLATE_FRAGMENT_ROOT_EXPRESSION");
  IElementType TEMPLATE_J_QUERY_SELECTOR = new ThymesElementType("TEMPLATE_J_QUERY_SELECTOR");
  IElementType TEMPLATE_NAME = new ThymesElementType("TEMPLATE_NAME");
  IElementType TEMPLATE_PARAM_NAME = new ThymesElementType("TEMPLATE_PARAM_NAME");
  IElementType TEMPLATE_SELECTION_EXPRESSION = new ThymesElementType("TEMPLATE_SELECTION_EXPRESSION");
  IElementType TEMPLATE_SELECTOR = new ThymesElementType("TEMPLATE_SELECTOR");
  IElementType TEMPLATE_X_PATH_CONDITION = new ThymesElementType("TEMPLATE_X_PATH_CONDITION");
  IElementType TEMPLATE_X_PATH_NODE = new ThymesElementType("TEMPLATE_X_PATH_NODE");
  IElementType TEMPLATE_X_PATH_SELECTOR = new ThymesElementType("TEMPLATE_X_PATH_SELECTOR");
  IElementType TEXT_IDENTIFIER = new ThymesElementType("TEXT_IDENTIFIER");
  IElementType URL_EXPRESSION = new ThymesElementType("URL_EXPRESSION");
  IElementType URL_EXPRESSION_PATH = new ThymesElementType("URL_EXPRESSION_PATH");
  IElementType URL_EXPRESSION_PATH_IDENTIFIER = new ThymesElementType("URL_EXPRESSION_PATH_IDENTIFIER");
  IElementType URL_NAME_IDENTIFIER = new ThymesElementType("URL_NAME_IDENTIFIER");
  IElementType URL_PARAMETERS = new ThymesElementType("URL_PARAMETERS");
  IElementType URL_PATH_PARENTHESIZED_EXPRESSION = new ThymesElementType("URL_PATH_PARENTHESIZED_EXPRESSION");
  IElementType URL_TEMPLATE_VARIABLE = new ThymesElementType("URL_TEMPLATE_VARIABLE");
  IElementType VARIABLE_INITIALIZER = new ThymesElementType("VARIABLE_INITIALIZER");
  IElementType VARIABLE_INIT_EXPRESSION = new ThymesElementType("VARIABLE_INIT_EXPRESSION");

  /**
   * From here on the constants are token types, kept in alphabetical order by constant name. Each
   * debug string is the exact source text for fixed tokens. Tokens whose text varies, such as
   * IDENTIFIER or INTEGER_LITERAL, use their upper-case name instead. Factory has no branch for
   * any token type.
   */
  IElementType AND = new ThymesElementType("and");
  /**
   * The keyword form "and" and the symbol form "&&" are two separate types, and so are or and ||,
   * eq and ==, ne and !=, gt and >, ge and >=, lt and <, le and <=, div and /, mod and %, and not
   * and !. Code that checks for one operator must test both constants of its pair.
   */
  IElementType AND_AND = new ThymesElementType("&&");
  IElementType ASSIGN = new ThymesElementType("=");
  IElementType COMMA = new ThymesElementType(",");
  /**
   * The debug text here is "+=", which is distinct from PLUS "+" and ASSIGN "=". Code must not
   * treat it as two tokens.
   */
  IElementType CONCAT = new ThymesElementType("+=");
  IElementType DIV = new ThymesElementType("div");
  IElementType DIVISION = new ThymesElementType("/");
  IElementType DOT = new ThymesElementType(".");
  /**
   * "?:" is one two-character type, separate from QUEST "?" and SEMICOLON ":". Code that looks for
   * a conditional must tell the single ELVIS token apart from a QUEST followed later by a colon.
   */
  IElementType ELVIS = new ThymesElementType("?:");
  IElementType EMPTY = new ThymesElementType("empty");
  IElementType EQ = new ThymesElementType("eq");
  IElementType EQUAL = new ThymesElementType("==");
  /**
   * These literal and identifier types carry a descriptive debug name rather than source text. A
   * node's text has to be read from the tree, because the type alone does not give its value.
   */
  IElementType ESCAPED_STRING_LITERAL = new ThymesElementType("ESCAPED_STRING_LITERAL");
  /**
   * The debug text "}" is shared by name with LBRACE "{". The expression start tokens further down
   * (OGNL_EXPR_START, SELECTIONS_EXPR_START, MESSAGE_EXPR_START, URL_EXPR_START,
   * FRAGMENT_EXPR_START) each end in "{", which matches this single closing type.
   */
  IElementType EXPR_END = new ThymesElementType("}");
  IElementType FALSE = new ThymesElementType("false");
  IElementType FLOATING_POINT_LITERAL = new ThymesElementType("FLOATING_POINT_LITERAL");
  /**
   * "~{" is one type, distinct from TILDE "~" and LBRACE "{", so a fragment opener is never seen
   * as those two tokens in a row.
   */
  IElementType FRAGMENT_EXPR_START = new ThymesElementType("~{");
  IElementType GE = new ThymesElementType("ge");
  IElementType GREATER = new ThymesElementType(">");
  IElementType GREATER_OR_EQUAL = new ThymesElementType(">=");
  IElementType GT = new ThymesElementType("gt");
  IElementType IDENTIFIER = new ThymesElementType("IDENTIFIER");
  IElementType INSTANCEOF = new ThymesElementType("instanceof");
  IElementType INTEGER_LITERAL = new ThymesElementType("INTEGER_LITERAL");
  IElementType LBRACE = new ThymesElementType("{");
  IElementType LBRACKET = new ThymesElementType("[");
  IElementType LE = new ThymesElementType("le");
  IElementType LESS = new ThymesElementType("<");
  IElementType LESS_OR_EQUAL = new ThymesElementType("<=");
  IElementType LPARENTH = new ThymesElementType("(");
  IElementType LT = new ThymesElementType("lt");
  /**
   * MESSAGE_EXPR_START "#{" has a sibling with the "__" prefix on the next line. OGNL_EXPR_START
   * "${" and SELECTIONS_EXPR_START "*{" follow the same pattern. The plain form and the prefixed
   * form are separate types.
   */
  IElementType MESSAGE_EXPR_START = new ThymesElementType("#{");
  /**
   * The debug text is "__" followed by the message opener. OGNL_PREPROCESSING_START and
   * SELECTIONS_PREPROCESSING_START add the same "__" prefix to "${" and "*{". Their closing text
   * is PREPROCESSING_END "}__", not EXPR_END "}".
   */
  IElementType MESSAGE_PREPROCESSING_START = new ThymesElementType("__#{");
  IElementType MINUS = new ThymesElementType("-");
  IElementType MOD = new ThymesElementType("mod");
  IElementType MODULO = new ThymesElementType("%");
  IElementType MULTIPLY = new ThymesElementType("*");
  IElementType NE = new ThymesElementType("ne");
  IElementType NOT = new ThymesElementType("!");
  IElementType NOT_EQUAL = new ThymesElementType("!=");
  IElementType NOT_KEYWORD = new ThymesElementType("not");
  IElementType NULL = new ThymesElementType("null");
  /**
   * "?." is one type, separate from DOT "." and QUEST "?". Code that walks member access must
   * check both DOT and NULLABLE_DOT.
   */
  IElementType NULLABLE_DOT = new ThymesElementType("?.");
  IElementType OGNL_EXPR_START = new ThymesElementType("${");
  IElementType OGNL_PREPROCESSING_START = new ThymesElementType("__${");
  IElementType OR = new ThymesElementType("or");
  IElementType OR_OR = new ThymesElementType("||");
  IElementType PLUS = new ThymesElementType("+");
  /**
   * "}__" is the reverse of the "__" prefix on the three preprocessing start tokens. It is its own
   * type, distinct from EXPR_END, so it is not two tokens.
   */
  IElementType PREPROCESSING_END = new ThymesElementType("}__");
  IElementType QUEST = new ThymesElementType("?");
  IElementType RBRACKET = new ThymesElementType("]");
  IElementType RPARENTH = new ThymesElementType(")");
  IElementType SELECTIONS_EXPR_START = new ThymesElementType("*{");
  IElementType SELECTIONS_PREPROCESSING_START = new ThymesElementType("__*{");
  /**
   * "::" is one type. The single colon is the separate SEMICOLON type on the next line.
   */
  IElementType SELECTOR = new ThymesElementType("::");
  /**
   * The debug text of this type is a single ":". It is also the one character that ELVIS "?:" and
   * SELECTOR "::" include as their second character.
   */
  IElementType SEMICOLON = new ThymesElementType(":");
  IElementType STRING_IDENTIFIER = new ThymesElementType("STRING_IDENTIFIER");
  IElementType STRING_LITERAL = new ThymesElementType("STRING_LITERAL");
  IElementType TILDE = new ThymesElementType("~");
  IElementType TRUE = new ThymesElementType("true");
  IElementType URL_EXPR_START = new ThymesElementType("@{");

  /**
   * A class nested in an interface is implicitly public and static, so callers reach the method as
   * ThymesElementTypes.Factory.createElement without an instance. The class keeps no state of its
   * own.
   */
  class Factory {
    /**
     * Reads the node's element type once, then runs an if/else chain that ends as soon as one
     * constant matches by reference. It returns a new Impl object that wraps the same node, so
     * each call makes a fresh PSI object. If nothing matches, it throws an AssertionError rather
     * than returning null. A null node fails at getElementType with a NullPointerException before
     * any branch runs.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read into a local once so that the long chain below does not call
      // getElementType for each comparison.
      IElementType type = node.getElementType();
      // == is enough here because each constant is a single shared instance. Each constant is
      // distinct, so branch order never changes which Impl is chosen. Order only sets how many
      // comparisons run before a match, and a type listed last pays for every earlier test.
      if (type == CONDITIONAL_EXPRESSION) {
        // For example, a node whose type is CONDITIONAL_EXPRESSION matches on the first comparison
        // and returns at once, wrapped in ThymesConditionalExpressionImpl.
        return new ThymesConditionalExpressionImpl(node);
      }
      else if (type == DEFAULT_CONDITIONAL_EXPRESSION) {
        return new ThymesDefaultConditionalExpressionImpl(node);
      }
      else if (type == EL_BINARY_ADDITION_EXPRESSION) {
        return new ThymesELBinaryAdditionExpressionImpl(node);
      }
      else if (type == EL_BINARY_CONDITION_EXPRESSION) {
        return new ThymesELBinaryConditionExpressionImpl(node);
      }
      else if (type == EL_BINARY_MULTIPLY_EXPRESSION) {
        return new ThymesELBinaryMultiplyExpressionImpl(node);
      }
      else if (type == EL_METHOD_CALL_EXPRESSION) {
        return new ThymesELMethodCallExpressionImpl(node);
      }
      else if (type == EL_MULTI_SELECT_EXPRESSION) {
        return new ThymesELMultiSelectExpressionImpl(node);
      }
      else if (type == EL_REFERENCED_VARIABLE) {
        return new ThymesELReferencedVariableImpl(node);
      }
      else if (type == EL_SELECT_EXPRESSION) {
        return new ThymesELSelectExpressionImpl(node);
      }
      else if (type == EL_SLICE_EXPRESSION) {
        return new ThymesELSliceExpressionImpl(node);
      }
      else if (type == EL_STATIC_MEMBER_SELECT_EXPRESSION) {
        // The Impl class names are used as they stand. ThymesElStaticMemberSelectExpressionImpl
        // and ThymesElStaticSelectionImpl have a different letter case from the ThymesEL...
        // classes around them. Copying the pattern of a nearby branch therefore needs the exact
        // class name.
        return new ThymesElStaticMemberSelectExpressionImpl(node);
      }
      else if (type == EL_STATIC_SELECTION) {
        return new ThymesElStaticSelectionImpl(node);
      }
      else if (type == EL_UNARY_EXPRESSION) {
        return new ThymesELUnaryExpressionImpl(node);
      }
      else if (type == EL_VARIABLE) {
        return new ThymesELVariableImpl(node);
      }
      else if (type == HTML_NUMBER_SYMBOL) {
        return new ThymesHtmlNumberSymbolImpl(node);
      }
      else if (type == ITERABLE_VARIABLE) {
        return new ThymesIterableVariableImpl(node);
      }
      else if (type == ITERATE_EXPRESSION) {
        // This is the only iteration expression branch. ITERATED_EXPRESSION, declared just above
        // ITERATE_EXPRESSION, has no branch anywhere in this chain.
        return new ThymesIterateExpressionImpl(node);
      }
      else if (type == ITERATE_VARIABLES) {
        return new ThymesIterateVariablesImpl(node);
      }
      else if (type == LITERAL_EXPRESSION) {
        // LITERAL_EXPRESSION is the composite node type. STRING_LITERAL, INTEGER_LITERAL and the
        // other literal tokens fall through every branch here.
        return new ThymesLiteralExpressionImpl(node);
      }
      else if (type == LITERAL_SUBSTITUTIONS) {
        return new ThymesLiteralSubstitutionsImpl(node);
      }
      else if (type == LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION) {
        return new ThymesLiteralSubstitutionMessageExpressionImpl(node);
      }
      else if (type == LOCAL_VARIABLES_INIT_EXPRESSION) {
        return new ThymesLocalVariablesInitExpressionImpl(node);
      }
      else if (type == LOCAL_VARIABLE_NAME) {
        return new ThymesLocalVariableNameImpl(node);
      }
      else if (type == MESSAGES_EXPRESSION) {
        return new ThymesMessagesExpressionImpl(node);
      }
      else if (type == MESSAGE_ARGUMENT) {
        return new ThymesMessageArgumentImpl(node);
      }
      else if (type == MESSAGE_PREPROCESSING_EXPRESSION) {
        return new ThymesMessagePreprocessingExpressionImpl(node);
      }
      else if (type == MESSAGE_PROPERTY_KEY) {
        return new ThymesMessagePropertyKeyImpl(node);
      }
      else if (type == OGNL_EXPRESSION) {
        // OGNL_EXPRESSION and OGNL_PREPROCESSING_EXPRESSION map to different Impl classes. A
        // preprocessed OGNL node therefore becomes a different PSI type from a plain one, and code
        // that inspects OGNL nodes has to handle both.
        return new ThymesOgnlExpressionImpl(node);
      }
      else if (type == OGNL_PREPROCESSING_EXPRESSION) {
        return new ThymesOgnlPreprocessingExpressionImpl(node);
      }
      else if (type == OGNL_TERNARY_EXPRESSION) {
        return new ThymesOgnlTernaryExpressionImpl(node);
      }
      else if (type == PARAMETER_LIST) {
        return new ThymesParameterListImpl(node);
      }
      else if (type == PARENTHESIZED_EXPRESSION) {
        return new ThymesParenthesizedExpressionImpl(node);
      }
      else if (type == PATH_TEMPLATE_SELECTOR) {
        return new ThymesPathTemplateSelectorImpl(node);
      }
      else if (type == SELECTIONS_EXPRESSION) {
        return new ThymesSelectionsExpressionImpl(node);
      }
      else if (type == SELECTIONS_PREPROCESSING_EXPRESSION) {
        return new ThymesSelectionsPreprocessingExpressionImpl(node);
      }
      else if (type == SERVER_RELATED_URL) {
        return new ThymesServerRelatedUrlImpl(node);
      }
      else if (type == SPRING_EL_TYPES_EXPRESSION) {
        return new ThymesSpringElTypesExpressionImpl(node);
      }
      else if (type == SPRING_SECURITY_SIMPLE_CONDITION) {
        return new ThymesSpringSecuritySimpleConditionImpl(node);
      }
      else if (type == STATUS_VARIABLE) {
        return new ThymesStatusVariableImpl(node);
      }
      else if (type == TEMPLATE_FRAGMENT_EXPRESSION) {
        return new ThymesTemplateFragmentExpressionImpl(node);
      }
      else if (type == TEMPLATE_FRAGMENT_NAME) {
        return new ThymesTemplateFragmentNameImpl(node);
      }
      else if (type == TEMPLATE_FRAGMENT_PARAM_NAME) {
        return new ThymesTemplateFragmentParamNameImpl(node);
      }
      else if (type == TEMPLATE_FRAGMENT_ROOT_EXPRESSION) {
        return new ThymesTemplateFragmentRootExpressionImpl(node);
      }
      else if (type == TEMPLATE_J_QUERY_SELECTOR) {
        return new ThymesTemplateJQuerySelectorImpl(node);
      }
      else if (type == TEMPLATE_NAME) {
        return new ThymesTemplateNameImpl(node);
      }
      else if (type == TEMPLATE_PARAM_NAME) {
        return new ThymesTemplateParamNameImpl(node);
      }
      else if (type == TEMPLATE_SELECTION_EXPRESSION) {
        return new ThymesTemplateSelectionExpressionImpl(node);
      }
      else if (type == TEMPLATE_SELECTOR) {
        return new ThymesTemplateSelectorImpl(node);
      }
      else if (type == TEMPLATE_X_PATH_CONDITION) {
        return new ThymesTemplateXPathConditionImpl(node);
      }
      else if (type == TEMPLATE_X_PATH_NODE) {
        return new ThymesTemplateXPathNodeImpl(node);
      }
      else if (type == TEMPLATE_X_PATH_SELECTOR) {
        return new ThymesTemplateXPathSelectorImpl(node);
      }
      else if (type == TEXT_IDENTIFIER) {
        return new ThymesTextIdentifierImpl(node);
      }
      else if (type == URL_EXPRESSION) {
        // Trace: a node typed URL_EXPRESSION fails every comparison from CONDITIONAL_EXPRESSION
        // down to TEXT_IDENTIFIER, then matches here. It is returned as a ThymesUrlExpressionImpl
        // built around the same node.
        return new ThymesUrlExpressionImpl(node);
      }
      else if (type == URL_EXPRESSION_PATH) {
        return new ThymesUrlExpressionPathImpl(node);
      }
      else if (type == URL_EXPRESSION_PATH_IDENTIFIER) {
        return new ThymesUrlExpressionPathIdentifierImpl(node);
      }
      else if (type == URL_NAME_IDENTIFIER) {
        return new ThymesUrlNameIdentifierImpl(node);
      }
      else if (type == URL_PARAMETERS) {
        return new ThymesUrlParametersImpl(node);
      }
      else if (type == URL_PATH_PARENTHESIZED_EXPRESSION) {
        return new ThymesUrlPathParenthesizedExpressionImpl(node);
      }
      else if (type == URL_TEMPLATE_VARIABLE) {
        return new ThymesUrlTemplateVariableImpl(node);
      }
      else if (type == VARIABLE_INITIALIZER) {
        return new ThymesVariableInitializerImpl(node);
      }
      else if (type == VARIABLE_INIT_EXPRESSION) {
        // This is the last mapped type. A node of any type not matched by now, whether a token
        // type, EL_EXPRESSION, ITERATED_EXPRESSION or a type from another language, goes on to the
        // throw below.
        return new ThymesVariableInitExpressionImpl(node);
      }
      // An AssertionError is an Error, not an Exception, so catch blocks that handle only
      // Exception will not stop it. The message joins the type's string form onto the text, so the
      // failing type shows in the report.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
