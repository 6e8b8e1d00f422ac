/*
 * Declares the token types that the Spring EL lexer and parser work with, plus three TokenSet
 * groupings of them. Most constants are instances of the nested ISpELElementType, which ties each
 * one to SpringELLanguage. The floating-point, string and escaped-string literals are plain
 * IELElementType instances instead. As interface fields, all constants are public static final and
 * are created once when the interface is initialized; element types are compared by identity, so
 * every user shares these exact instances.
 */
package com.intellij.spring.el.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.tree.jsp.el.IELElementType;
import com.intellij.spring.el.SpringELLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface SpringELTokenType {
  /**
   * Each debug name repeats its constant's name, so a token's printed form can be matched directly
   * against this list.
   */
  IElementType SPEL_EL_START = new ISpELElementType("SPEL_EL_START");
  IElementType SPEL_EL_SHEBANG_START = new ISpELElementType("SPEL_EL_SHEBANG_START");
  IElementType SPEL_EL_END = new ISpELElementType("SPEL_EL_END");
  IElementType SPEL_WHITESPACE = new ISpELElementType("SPEL_WHITESPACE");
  IElementType SPEL_BAD_CHARACTER = new ISpELElementType("SPEL_BAD_CHARACTER");
  IElementType SPEL_DOT = new ISpELElementType("SPEL_DOT");
  IElementType SPEL_COMMA = new ISpELElementType("SPEL_COMMA");
  IElementType SPEL_QUEST = new ISpELElementType("SPEL_QUEST");
  IElementType SPEL_COLON = new ISpELElementType("SPEL_COLON");
  IElementType SPEL_ASSIGNMENT = new ISpELElementType("SPEL_ASSIGNMENT");

  IElementType SPEL_PLUS = new ISpELElementType("SPEL_PLUS");
  IElementType SPEL_MINUS = new ISpELElementType("SPEL_MINUS");
  IElementType SPEL_MULTIPLY = new ISpELElementType("SPEL_MULTIPLY");
  IElementType SPEL_DIVISION = new ISpELElementType("SPEL_DIVISION");
  IElementType SPEL_MODULO = new ISpELElementType("SPEL_MODULO");

  IElementType SPEL_LPARENTH = new ISpELElementType("SPEL_LPARENTH");
  IElementType SPEL_RPARENTH = new ISpELElementType("SPEL_RPARENTH");
  IElementType SPEL_LBRACKET = new ISpELElementType("SPEL_LBRACKET");
  IElementType SPEL_RBRACKET = new ISpELElementType("SPEL_RBRACKET");
  IElementType SPEL_L_CURLY = new ISpELElementType("SPEL_L_CURLY");
  IElementType SPEL_R_CURLY = new ISpELElementType("SPEL_R_CURLY");

  IElementType SPEL_IDENTIFIER = new ISpELElementType("SPEL_IDENTIFIER");

  IElementType SPEL_INTEGER_LITERAL = new ISpELElementType("SPEL_INTEGER_LITERAL");
  /**
   * These three literal types use IELElementType rather than ISpELElementType, so this file's
   * constructor does not give them SpringELLanguage. Code that filters tokens by language
   * therefore sees them differently from their neighbours.
   */
  IElementType SPEL_FLOATING_POINT_LITERAL = new IELElementType("SPEL_FLOATING_POINT_LITERAL");
  IElementType SPEL_STRING_LITERAL = new IELElementType("SPEL_STRING_LITERAL");
  IElementType SPEL_ESCAPED_STRING_LITERAL = new IELElementType("SPEL_ESCAPED_STRING_LITERAL");
  IElementType SPEL_TRUE = new ISpELElementType("SPEL_TRUE");
  IElementType SPEL_FALSE = new ISpELElementType("SPEL_FALSE");
  IElementType SPEL_NULL = new ISpELElementType("SPEL_NULL");

  /**
   * Constants with similar names, such as SPEL_DIV and SPEL_DIVISION or SPEL_EQ and SPEL_EQUAL,
   * are separate types. A TokenSet or comparison meant to cover both must name both.
   */
  IElementType SPEL_DIV = new ISpELElementType("SPEL_DIV");
  IElementType SPEL_MOD = new ISpELElementType("SPEL_MOD");
  IElementType SPEL_AND = new ISpELElementType("SPEL_AND");
  IElementType SPEL_AND_AND = new ISpELElementType("SPEL_AND_AND");
  IElementType SPEL_OR = new ISpELElementType("SPEL_OR");
  IElementType SPEL_OR_OR = new ISpELElementType("SPEL_OR_OR");
  IElementType SPEL_NOT_KEYWORD = new ISpELElementType("SPEL_NOT_KEYWORD");
  IElementType SPEL_NOT = new ISpELElementType("SPEL_NOT");
  IElementType SPEL_DEC = new ISpELElementType("SPEL_DEC");
  IElementType SPEL_INC = new ISpELElementType("SPEL_INC");

  IElementType SPEL_EQUAL = new ISpELElementType("SPEL_EQUAL");
  IElementType SPEL_NOT_EQUAL = new ISpELElementType("SPEL_NOT_EQUAL");

  IElementType SPEL_EQ = new ISpELElementType("SPEL_EQ");
  IElementType SPEL_NE = new ISpELElementType("SPEL_NE");
  IElementType SPEL_LT = new ISpELElementType("SPEL_LT");
  IElementType SPEL_GT = new ISpELElementType("SPEL_GT");
  IElementType SPEL_LE = new ISpELElementType("SPEL_LE");
  IElementType SPEL_GE = new ISpELElementType("SPEL_GE");

  IElementType SPEL_LESS = new ISpELElementType("SPEL_LESS");
  IElementType SPEL_LESS_OR_EQUAL = new ISpELElementType("SPEL_LESS_OR_EQUAL");
  IElementType SPEL_GREATER = new ISpELElementType("SPEL_GREATER");
  IElementType SPEL_GREATER_OR_EQUAL = new ISpELElementType("SPEL_GREATER_OR_EQUAL");

  IElementType SPEL_ELVIS = new ISpELElementType("SPEL_ELVIS");
  IElementType SPEL_MATCHES = new ISpELElementType("SPEL_MATCHES");
  IElementType SPEL_INSTANCEOF = new ISpELElementType("SPEL_INSTANCEOF");
  IElementType SPEL_NEW = new ISpELElementType("SPEL_NEW");
  IElementType SPEL_TYPE = new ISpELElementType("SPEL_TYPE");
  IElementType SPEL_BEAN_PREFIX = new ISpELElementType("SPEL_BEAN_PREFIX");
  IElementType SPEL_VARIABLE_PREFIX = new ISpELElementType("SPEL_VARIABLE_PREFIX");

  IElementType SPEL_SAFE_NAVIGATION = new ISpELElementType("SPEL_SAFE_NAVIGATION");
  IElementType SPEL_POWER = new ISpELElementType("SPEL_POWER");

  IElementType SPEL_BETWEEN = new ISpELElementType("SPEL_BETWEEN");

  IElementType SPEL_SELECTION = new ISpELElementType("SPEL_SELECTION");
  IElementType SPEL_PROJECTION = new ISpELElementType("SPEL_PROJECTION");
  IElementType SPEL_FIRST_MATCHING = new ISpELElementType("SPEL_FIRST_MATCHING");
  IElementType SPEL_LAST_MATCHING = new ISpELElementType("SPEL_LAST_MATCHING");


  /**
   * Both string literal kinds grouped here are IELElementType instances, unlike most other
   * constants in this interface.
   */
  TokenSet SPEL_STRING_LITERALS = TokenSet.create(SPEL_STRING_LITERAL, SPEL_ESCAPED_STRING_LITERAL);

  TokenSet SELECTIONS = TokenSet.create(SPEL_SELECTION, SPEL_PROJECTION, SPEL_FIRST_MATCHING, SPEL_LAST_MATCHING);

  /**
   * Groups five tokens. SPEL_INC and SPEL_DEC are members while SPEL_PLUS and SPEL_MINUS are not,
   * so a check against this set treats the first pair apart from the second.
   */
  TokenSet OPERATIONS = TokenSet.create(SPEL_ELVIS, SPEL_SAFE_NAVIGATION, SPEL_POWER, SPEL_INC, SPEL_DEC);


  /**
   * As a member of an interface, this class is implicitly public and static. Its private
   * constructor can still be called by the constants above, because nested access is allowed
   * within the enclosing interface, but no other type can create instances.
   */
  class ISpELElementType extends IElementType {
    private ISpELElementType(@NotNull @NonNls String debugName) {
      super(debugName, SpringELLanguage.INSTANCE);
    }

  }
}
