package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The JSP lexers, as the host reaches them (the registered parser definition and the language's highlighter), on a
 * small page: directives, a scriptlet, EL, a taglib tag and an unterminated directive.
 */
class JspLexerTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  private static final String PAGE =
    "<%@ taglib prefix=\"c\" uri=\"http://java.sun.com/jsp/jstl/core\" %>\n" +
    "<p>${user.name}</p><% int n = 2; %>\n" +
    "<c:out value=\"${n}\"/>\n" +
    "<%@ include file=\"x.jsp\"";

  private static List<String> tokens(Lexer lexer) {
    List<String> result = new ArrayList<>();
    lexer.start(PAGE, 0, PAGE.length(), 0);
    while (lexer.getTokenType() != null) {
      result.add(lexer.getTokenType() + ":" + PAGE.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
      lexer.advance();
    }
    return result;
  }

  @Test
  void parserLexerCutsDirectivesElAndTagsAndRunsAnOpenDirectiveToTheEnd() {
    assertEquals(List.of(
      "JSP_DIRECTIVE:<%@ taglib prefix=\"c\" uri=\"http://java.sun.com/jsp/jstl/core\" %>",
      "XML_REAL_WHITE_SPACE:\n",
      "JSP_TEMPLATE_DATA:<p>",
      "JSP_EL_HOLDER:${user.name}",
      "JSP_TEMPLATE_DATA:</p>",
      "JSP_SCRIPTLET:<% int n = 2; %>",
      "XML_REAL_WHITE_SPACE:\n",
      "XML_START_TAG_START:<",
      "XML_NAME:c:out",
      "XML_WHITE_SPACE: ",
      "XML_NAME:value",
      "XML_EQ:=",
      "XML_ATTRIBUTE_VALUE_START_DELIMITER:\"",
      "JSP_EL_HOLDER:${n}",
      "XML_ATTRIBUTE_VALUE_END_DELIMITER:\"",
      "XML_EMPTY_ELEMENT_END:/>",
      "XML_REAL_WHITE_SPACE:\n",
      "JSP_DIRECTIVE:<%@ include file=\"x.jsp\""), tokens(LanguageParserDefinitions.INSTANCE.forLanguage(NewJspLanguage.INSTANCE).createLexer(Registry.project())));
  }

  @Test
  void highlightingLexerSplitsTheScriptletIntoItsMarksAndBody() {
    List<String> tokens = tokens(SyntaxHighlighterFactory.getSyntaxHighlighter(NewJspLanguage.INSTANCE, null, null).getHighlightingLexer());
    int at = tokens.indexOf("JSP_SCRIPTLET_START:<%");
    assertEquals(List.of("JSP_SCRIPTLET_START:<%", "JSP_SCRIPTLET: int n = 2; ", "JSP_SCRIPTLET_END:%>"),
                 tokens.subList(at, at + 3));
    assertEquals("XML_TAG_NAME:c:out", tokens.get(tokens.indexOf("XML_START_TAG_START:<") + 1));
    assertEquals("JSP_DIRECTIVE:<%@ include file=\"x.jsp\"", tokens.get(tokens.size() - 1));
  }
}
