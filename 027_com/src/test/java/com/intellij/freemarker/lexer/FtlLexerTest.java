/*
 * Checks the lexer's token stream for the angle-bracket and square-bracket directive syntaxes.
 * tokens() runs a fresh lexer over the text and asserts that each token starts where the previous
 * one ended and that the last ends at the text's end. It lists the other tokens as type and text.
 * The expected lists spell each type through its string form, and IDENTIFIER by concatenation.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlElementTypes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class FtlLexerTest {
  /** The tokens as "TYPE text", white space left out; checks that they cover the text without gaps. */
  private static List<String> tokens(String text) {
    FtlLexer lexer = FtlLexer.createLexer();
    List<String> result = new ArrayList<>();
    lexer.start(text);
    // Because this starts at 0, the first token must begin at offset 0.
    int end = 0;
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      assertEquals(end, lexer.getTokenStart());
      end = lexer.getTokenEnd();
      // Only WHITE_SPACE is dropped. TERMINATING_WHITE_SPACE is another type, so the space after
      // the macro name in "<@greet name=..." stays listed.
      if (type != WHITE_SPACE) result.add(type + " " + lexer.getTokenText());
    }
    assertEquals(text.length(), end);
    return result;
  }

  @Test
  void templateWithMacroIfListInterpolationAndUnclosedDirective() {
    List<String> tokens = tokens("<#macro greet name>Hi ${name}!</#macro>" +
                                 "<#if user??>${user.name}<#else>guest</#if>" +
                                 "<#list items as item>${item}</#list>" +
                                 "<@greet name=\"x\"/><#-- note -->" +
                                 "<#if open");
    // Directive keywords, "${" and "}" are types whose string form is their own text. A string
    // literal is two quote tokens around STRING_TEXT, and a whole comment is one COMMENT_TEXT
    // token.
    assertEquals(List.of(
      "START_DIRECTIVE_START <#", "macro macro", IDENTIFIER + " greet", IDENTIFIER + " name", "DIRECTIVE_END >",
      "TEMPLATE_TEXT Hi ", "${ ${", IDENTIFIER + " name", "} }", "TEMPLATE_TEXT !",
      "END_DIRECTIVE_START </#", "macro macro", "DIRECTIVE_END >",
      "START_DIRECTIVE_START <#", "if if", IDENTIFIER + " user", "DOUBLE_QUESTION ??", "DIRECTIVE_END >",
      "${ ${", IDENTIFIER + " user", "DOT .", IDENTIFIER + " name", "} }",
      "START_DIRECTIVE_START <#", "else else", "DIRECTIVE_END >", "TEMPLATE_TEXT guest",
      "END_DIRECTIVE_START </#", "if if", "DIRECTIVE_END >",
      "START_DIRECTIVE_START <#", "list list", IDENTIFIER + " items", "as as", IDENTIFIER + " item", "DIRECTIVE_END >",
      "${ ${", IDENTIFIER + " item", "} }", "END_DIRECTIVE_START </#", "list list", "DIRECTIVE_END >",
      "START_MACRO_START <@", IDENTIFIER + " greet", "TERMINATING_WHITE_SPACE  ", IDENTIFIER + " name", "= =",
      "\" \"", "STRING_TEXT x", "\" \"", "EMPTY_DIRECTIVE_END />",
      "COMMENT_TEXT <#-- note -->",
      // the last directive is never closed: its head runs to the end of the text
      "START_DIRECTIVE_START <#", "if if", IDENTIFIER + " open"), tokens);
  }

  @Test
  void squareSyntaxIsSettledByTheFirstDirective() {
    String text = "[#if a > b]<b>${a}</b>[/#if]";
    // The text's first directive opens with "[#", and that alone must make the guess SQUARE.
    assertEquals(FtlDirectiveStyle.SQUARE, FtlLexer.guessDirectiveStyle(text));
    // This is the same createLexer() as for angle syntax, so the lexer settles the style from the
    // text itself. After one advance past "[#", the "if" keyword must be a directive token type.
    FtlLexer lexer = FtlLexer.createLexer();
    lexer.start(text);
    lexer.advance();
    assertInstanceOf(FtlDirectiveTokenType.class, lexer.getTokenType());
    // in square syntax "<b>" is template text and ">" inside the head is a comparison
    assertEquals(List.of("START_DIRECTIVE_START [#", "if if", IDENTIFIER + " a", "GT >", IDENTIFIER + " b", "DIRECTIVE_END ]",
                         "TEMPLATE_TEXT <b>", "${ ${", IDENTIFIER + " a", "} }", "TEMPLATE_TEXT </b>",
                         "END_DIRECTIVE_START [/#", "if if", "DIRECTIVE_END ]"), tokens(text));
  }
}
