// Stand-in for the host platform: only what the parts call.
package com.selradex;

import com.intellij.psi.tree.IElementType;

/** Token types of the Go language. */
public class GoTypes {
  public static final IElementType PACKAGE = token("package");
  public static final IElementType IMPORT = token("import");
  public static final IElementType IDENTIFIER = token("identifier");
  public static final IElementType STRING = token("string");
  public static final IElementType RAW_STRING = token("raw_string");
  public static final IElementType CHAR = token("char");
  public static final IElementType INT = token("int");
  public static final IElementType LPAREN = token("(");
  public static final IElementType RPAREN = token(")");
  public static final IElementType DOT = token(".");
  public static final IElementType COMMA = token(",");
  public static final IElementType SEMICOLON = token(";");
  public static final IElementType COLON = token(":");
  public static final IElementType SEMICOLON_SYNTHETIC = token("<NL>");
  public static final IElementType KEYWORD = token("keyword");
  public static final IElementType OPERATOR = token("operator");
  public static final IElementType ARROW = token("<-");
  public static final IElementType LBRACE = token("{");
  public static final IElementType RBRACE = token("}");
  public static final IElementType LBRACK = token("[");
  public static final IElementType RBRACK = token("]");
  public static final IElementType INTERFACE = token("interface");
  public static final IElementType STRUCT = token("struct");
  public static final IElementType CASE = token("case");
  public static final IElementType SWITCH_START = token("switch");
  public static final IElementType DEFAULT = token("default");
  public static final IElementType ELSE = token("else");
  public static final IElementType PLUS = token("+");
  public static final IElementType MINUS = token("-");
  public static final IElementType MUL = token("*");
  public static final IElementType QUOTIENT = token("/");
  public static final IElementType REMAINDER = token("%");
  public static final IElementType BIT_AND = token("&");
  public static final IElementType BIT_OR = token("|");
  public static final IElementType BIT_XOR = token("^");
  public static final IElementType BIT_CLEAR = token("&^");
  public static final IElementType SHIFT_LEFT = token("<<");
  public static final IElementType SHIFT_RIGHT = token(">>");
  public static final IElementType COND_AND = token("&&");
  public static final IElementType COND_OR = token("||");
  public static final IElementType EQ = token("==");
  public static final IElementType NOT_EQ = token("!=");
  public static final IElementType LESS = token("<");
  public static final IElementType LESS_OR_EQUAL = token("<=");
  public static final IElementType GREATER = token(">");
  public static final IElementType GREATER_OR_EQUAL = token(">=");
  public static final IElementType ASSIGN = token("=");
  public static final IElementType PLUS_ASSIGN = token("+=");
  public static final IElementType MINUS_ASSIGN = token("-=");
  public static final IElementType MUL_ASSIGN = token("*=");
  public static final IElementType QUOTIENT_ASSIGN = token("/=");
  public static final IElementType REMAINDER_ASSIGN = token("%=");
  public static final IElementType BIT_AND_ASSIGN = token("&=");
  public static final IElementType BIT_OR_ASSIGN = token("|=");
  public static final IElementType BIT_XOR_ASSIGN = token("^=");
  public static final IElementType BIT_CLEAR_ASSIGN = token("&^=");
  public static final IElementType SHIFT_LEFT_ASSIGN = token("<<=");
  public static final IElementType SHIFT_RIGHT_ASSIGN = token(">>=");
  public static final IElementType NOT = token("!");
  public static final IElementType ARGUMENT_LIST = token("ARGUMENT_LIST");
  public static final IElementType BUILTIN_ARGUMENT_LIST = token("BUILTIN_ARGUMENT_LIST");
  public static final IElementType BLOCK = token("BLOCK");
  public static final IElementType PARAM_DEFINITION = token("PARAM_DEFINITION");
  public static final IElementType PARAMETER_DECLARATION = token("PARAMETER_DECLARATION");
  public static final IElementType TYPE_LIST = token("TYPE_LIST");
  public static final IElementType LABELED_STATEMENT = token("LABELED_STATEMENT");
  public static final IElementType COMM_CASE = token("COMM_CASE");
  public static final IElementType LITERAL_VALUE = token("LITERAL_VALUE");
  public static final IElementType IMPORT_DECLARATION = token("IMPORT_DECLARATION");
  public static final IElementType IMPORT_SPEC = token("IMPORT_SPEC");
  public static final IElementType CONST_DECLARATION = token("CONST_DECLARATION");
  public static final IElementType CONST_SPEC = token("CONST_SPEC");
  public static final IElementType VAR_DECLARATION = token("VAR_DECLARATION");
  public static final IElementType VAR_SPEC = token("VAR_SPEC");
  public static final IElementType TYPE_DECLARATION = token("TYPE_DECLARATION");
  public static final IElementType TYPE_SPEC = token("TYPE_SPEC");
  public static final IElementType REFERENCE_EXPRESSION = token("REFERENCE_EXPRESSION");
  public static final IElementType FIELD_DEFINITION = token("FIELD_DEFINITION");
  public static final IElementType VAR_DEFINITION = token("VAR_DEFINITION");
  public static final IElementType CONST_DEFINITION = token("CONST_DEFINITION");
  public static final IElementType EXPR_SWITCH_STATEMENT = token("EXPR_SWITCH_STATEMENT");
  public static final IElementType TYPE_SWITCH_STATEMENT = token("TYPE_SWITCH_STATEMENT");
  public static final IElementType SELECT_STATEMENT = token("SELECT_STATEMENT");
  public static final IElementType EXPR_CASE_CLAUSE = token("EXPR_CASE_CLAUSE");
  public static final IElementType TYPE_CASE_CLAUSE = token("TYPE_CASE_CLAUSE");
  public static final IElementType COMM_CLAUSE = token("COMM_CLAUSE");

  private static IElementType token(String name) {
    return new IElementType(name, GoLanguage.INSTANCE);
  }
}
