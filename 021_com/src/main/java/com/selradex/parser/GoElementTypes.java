/*
 * Holds node types that GoParser closes its markers with, besides those it takes from GoTypes, and
 * a few token types. Each is one IElementType of the Go language made when the class loads; the
 * parser compares them by identity, and the string given is the name shown when the tree is
 * printed.
 */
package com.selradex.parser;

import com.intellij.psi.tree.IElementType;
import com.selradex.GoLanguage;

/** The node types the Go parser makes besides those named in GoTypes, and the tokens of several characters its lexer joins. */
public final class GoElementTypes {
  /**
   * Marks a variadic parameter, the length of a [...] array type and a spread argument in
   * GoParser.
   */
  public static final IElementType TRIPLE_DOT = new IElementType("...", GoLanguage.INSTANCE);
  /**
   * The parser looks for it after a list of names to find a short variable declaration or a type
   * switch variable.
   */
  public static final IElementType VAR_ASSIGN = new IElementType(":=", GoLanguage.INSTANCE);
  /**
   * The parser ends an increment statement on this token or on MINUS_MINUS.
   */
  public static final IElementType PLUS_PLUS = new IElementType("++", GoLanguage.INSTANCE);
  public static final IElementType MINUS_MINUS = new IElementType("--", GoLanguage.INSTANCE);
  public static final IElementType TILDE = new IElementType("~", GoLanguage.INSTANCE);
  public static final IElementType PACKAGE_CLAUSE = new IElementType("PACKAGE_CLAUSE", GoLanguage.INSTANCE);
  /**
   * Closed after the leading imports even when there are none, so each tree GoParser builds has
   * one.
   */
  public static final IElementType IMPORT_LIST = new IElementType("IMPORT_LIST", GoLanguage.INSTANCE);
  /**
   * Used for import paths, struct field tags and string operands, whether quoted or raw.
   */
  public static final IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", GoLanguage.INSTANCE);
  /**
   * The parser picks between this and METHOD_DECLARATION by whether a parenthesis follows func.
   */
  public static final IElementType FUNCTION_DECLARATION = new IElementType("FUNCTION_DECLARATION", GoLanguage.INSTANCE);
  public static final IElementType METHOD_DECLARATION = new IElementType("METHOD_DECLARATION", GoLanguage.INSTANCE);
  public static final IElementType RECEIVER = new IElementType("RECEIVER", GoLanguage.INSTANCE);
  /**
   * Holds PARAMETERS and, when there is one, a RESULT.
   */
  public static final IElementType SIGNATURE = new IElementType("SIGNATURE", GoLanguage.INSTANCE);
  /**
   * Also used for a parenthesized result list, inside RESULT.
   */
  public static final IElementType PARAMETERS = new IElementType("PARAMETERS", GoLanguage.INSTANCE);
  public static final IElementType RESULT = new IElementType("RESULT", GoLanguage.INSTANCE);
  /**
   * Inside TYPE_SPEC it holds the type name, an optional = and the type.
   */
  public static final IElementType SPEC_TYPE = new IElementType("SPEC_TYPE", GoLanguage.INSTANCE);
  /**
   * A named type; the parser refers to it and to STATEMENT with the class name.
   */
  public static final IElementType TYPE = new IElementType("TYPE", GoLanguage.INSTANCE);
  /**
   * For pkg.Name one such node wraps another that holds pkg.
   */
  public static final IElementType TYPE_REFERENCE_EXPRESSION = new IElementType("TYPE_REFERENCE_EXPRESSION", GoLanguage.INSTANCE);
  public static final IElementType POINTER_TYPE = new IElementType("POINTER_TYPE", GoLanguage.INSTANCE);
  public static final IElementType ARRAY_OR_SLICE_TYPE = new IElementType("ARRAY_OR_SLICE_TYPE", GoLanguage.INSTANCE);
  public static final IElementType MAP_TYPE = new IElementType("MAP_TYPE", GoLanguage.INSTANCE);
  public static final IElementType CHANNEL_TYPE = new IElementType("CHANNEL_TYPE", GoLanguage.INSTANCE);
  /**
   * Also made for func and a signature in an expression when no body follows.
   */
  public static final IElementType FUNCTION_TYPE = new IElementType("FUNCTION_TYPE", GoLanguage.INSTANCE);
  public static final IElementType STRUCT_TYPE = new IElementType("STRUCT_TYPE", GoLanguage.INSTANCE);
  /**
   * Field names with a type, or an embedded type, each with an optional tag.
   */
  public static final IElementType FIELD_DECLARATION = new IElementType("FIELD_DECLARATION", GoLanguage.INSTANCE);
  public static final IElementType ANONYMOUS_FIELD_DEFINITION = new IElementType("ANONYMOUS_FIELD_DEFINITION", GoLanguage.INSTANCE);
  public static final IElementType INTERFACE_TYPE = new IElementType("INTERFACE_TYPE", GoLanguage.INSTANCE);
  /**
   * Either a method name with its signature or an embedded type reference.
   */
  public static final IElementType METHOD_SPEC = new IElementType("METHOD_SPEC", GoLanguage.INSTANCE);
  public static final IElementType PAR_TYPE = new IElementType("PAR_TYPE", GoLanguage.INSTANCE);
  /**
   * Wraps only a const, var or type declaration inside a block.
   */
  public static final IElementType STATEMENT = new IElementType("STATEMENT", GoLanguage.INSTANCE);
  /**
   * Wraps a short variable declaration or a statement of expressions alone, such as a call.
   */
  public static final IElementType SIMPLE_STATEMENT = new IElementType("SIMPLE_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType ASSIGNMENT_STATEMENT = new IElementType("ASSIGNMENT_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType ASSIGN_OP = new IElementType("ASSIGN_OP", GoLanguage.INSTANCE);
  /**
   * Also wraps the expressions of a SIMPLE_STATEMENT that has no operator.
   */
  public static final IElementType LEFT_HAND_EXPR_LIST = new IElementType("LEFT_HAND_EXPR_LIST", GoLanguage.INSTANCE);
  public static final IElementType SHORT_VAR_DECLARATION = new IElementType("SHORT_VAR_DECLARATION", GoLanguage.INSTANCE);
  public static final IElementType INC_DEC_STATEMENT = new IElementType("INC_DEC_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType SEND_STATEMENT = new IElementType("SEND_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType IF_STATEMENT = new IElementType("IF_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType ELSE_STATEMENT = new IElementType("ELSE_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType FOR_STATEMENT = new IElementType("FOR_STATEMENT", GoLanguage.INSTANCE);
  /**
   * The init; condition; post form, where each part may be empty.
   */
  public static final IElementType FOR_CLAUSE = new IElementType("FOR_CLAUSE", GoLanguage.INSTANCE);
  public static final IElementType RANGE_CLAUSE = new IElementType("RANGE_CLAUSE", GoLanguage.INSTANCE);
  /**
   * The optional name and :=, the expression and .(type) of a type switch.
   */
  public static final IElementType TYPE_SWITCH_GUARD = new IElementType("TYPE_SWITCH_GUARD", GoLanguage.INSTANCE);
  /**
   * A select case that declares names, such as v := <-ch.
   */
  public static final IElementType RECV_STATEMENT = new IElementType("RECV_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType RETURN_STATEMENT = new IElementType("RETURN_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType GO_STATEMENT = new IElementType("GO_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType DEFER_STATEMENT = new IElementType("DEFER_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType BREAK_STATEMENT = new IElementType("BREAK_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType CONTINUE_STATEMENT = new IElementType("CONTINUE_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType GOTO_STATEMENT = new IElementType("GOTO_STATEMENT", GoLanguage.INSTANCE);
  public static final IElementType FALLTHROUGH_STATEMENT = new IElementType("FALLTHROUGH_STATEMENT", GoLanguage.INSTANCE);
  /**
   * A name and colon before a statement; LABEL_REF is the name after break, continue or goto.
   */
  public static final IElementType LABEL_DEFINITION = new IElementType("LABEL_DEFINITION", GoLanguage.INSTANCE);
  public static final IElementType LABEL_REF = new IElementType("LABEL_REF", GoLanguage.INSTANCE);
  public static final IElementType LITERAL = new IElementType("LITERAL", GoLanguage.INSTANCE);
  public static final IElementType CALL_EXPR = new IElementType("CALL_EXPR", GoLanguage.INSTANCE);
  public static final IElementType INDEX_OR_SLICE_EXPR = new IElementType("INDEX_OR_SLICE_EXPR", GoLanguage.INSTANCE);
  public static final IElementType COMPOSITE_LIT = new IElementType("COMPOSITE_LIT", GoLanguage.INSTANCE);
  public static final IElementType ELEMENT = new IElementType("ELEMENT", GoLanguage.INSTANCE);
  public static final IElementType KEY = new IElementType("KEY", GoLanguage.INSTANCE);
  public static final IElementType VALUE = new IElementType("VALUE", GoLanguage.INSTANCE);
  public static final IElementType FIELD_NAME = new IElementType("FIELD_NAME", GoLanguage.INSTANCE);
  public static final IElementType FUNCTION_LIT = new IElementType("FUNCTION_LIT", GoLanguage.INSTANCE);
  public static final IElementType UNARY_EXPR = new IElementType("UNARY_EXPR", GoLanguage.INSTANCE);
  /**
   * The binary levels follow GoParser's precedence: MUL_EXPR 5, ADD_EXPR 4, CONDITIONAL_EXPR 3 for
   * comparisons, AND_EXPR 2 for && and OR_EXPR 1 for ||.
   */
  public static final IElementType ADD_EXPR = new IElementType("ADD_EXPR", GoLanguage.INSTANCE);
  public static final IElementType MUL_EXPR = new IElementType("MUL_EXPR", GoLanguage.INSTANCE);
  public static final IElementType CONDITIONAL_EXPR = new IElementType("CONDITIONAL_EXPR", GoLanguage.INSTANCE);
  public static final IElementType AND_EXPR = new IElementType("AND_EXPR", GoLanguage.INSTANCE);
  public static final IElementType OR_EXPR = new IElementType("OR_EXPR", GoLanguage.INSTANCE);
  /**
   * Also wraps a type in parentheses when no expression starts there.
   */
  public static final IElementType PARENTHESES_EXPR = new IElementType("PARENTHESES_EXPR", GoLanguage.INSTANCE);
  /**
   * A type led by [ or a type keyword, followed by a parenthesized operand, as in []byte(s).
   */
  public static final IElementType CONVERSION_EXPR = new IElementType("CONVERSION_EXPR", GoLanguage.INSTANCE);
  public static final IElementType TYPE_ASSERTION_EXPR = new IElementType("TYPE_ASSERTION_EXPR", GoLanguage.INSTANCE);

  private GoElementTypes() {
  }
}
