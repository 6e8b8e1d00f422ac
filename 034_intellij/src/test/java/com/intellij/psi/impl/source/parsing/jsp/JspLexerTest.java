/*
 * Runs the JSP lexers over short pages and compares their tokens, each written as type:text, with
 * expected lists. The parser lexers come from the registered definitions, the highlighting lexer
 * from the language's highlighter or directly, and the JSP and JSPX Java lexers are built
 * directly. start loads the registry once for the whole class, before any test asks it for a
 * definition or a highlighter. tokens drives a lexer from offset 0 in state 0 to the end of the
 * text.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lexer.JspHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.pom.java.LanguageLevel;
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
  /**
   * BeforeAll requires a static method, and one load serves every test in the class.
   */
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  /**
   * The page ends in an include directive with no closing %>, which gives the lexers an open
   * directive to run to the end of the text.
   */
  private static final String PAGE =
    "<%@ taglib prefix=\"c\" uri=\"http://java.sun.com/jsp/jstl/core\" %>\n" +
    "<p>${user.name}</p><% int n = 2; %>\n" +
    "<c:out value=\"${n}\"/>\n" +
    "<%@ include file=\"x.jsp\"";

  private static List<String> tokens(Lexer lexer) {
    return tokens(lexer, PAGE);
  }

  /**
   * Each step records the token type and the text it covers, for example JSP_EL_HOLDER:${n}, until
   * getTokenType gives null at the end of the range.
   */
  private static List<String> tokens(Lexer lexer, String page) {
    List<String> result = new ArrayList<>();
    lexer.start(page, 0, page.length(), 0);
    while (lexer.getTokenType() != null) {
      result.add(lexer.getTokenType() + ":" + page.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
      lexer.advance();
    }
    return result;
  }

  @Test
  void parserLexerCutsDirectivesElAndTagsAndRunsAnOpenDirectiveToTheEnd() {
    // Template text between JSP parts is JSP_TEMPLATE_DATA, the c:out tag is cut into XML tokens,
    // and the EL inside its attribute value is one JSP_EL_HOLDER between the delimiters.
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
  void javaLexerGivesTheJavaOfScriptletsAndOfExpressionsInAttributesWithEscapedQuotes() {
    // The page text holds m.get(\"k\") with the backslashes present, inside a double-quoted
    // attribute, after a plain scriptlet.
    List<String> tokens = tokens(new JspJavaLexer(null, LanguageLevel.HIGHEST), "<% n++; %><c:out value=\"<%= m.get(\\\"k\\\") %>\"/>");
    // The first seven tokens are the scriptlet's marks around the Java tokens of n++;.
    assertEquals(List.of("JSP_SCRIPTLET_START:<%", "WHITE_SPACE: ", "IDENTIFIER:n", "PLUSPLUS:++", "SEMICOLON:;", "WHITE_SPACE: ",
                         "JSP_SCRIPTLET_END:%>"), tokens.subList(0, 7));
    // Where the expression lands depends on the tokens before it, so the slice is found by its
    // first identifier.
    int at = tokens.indexOf("IDENTIFIER:m");
    // The escaped quotes with k between them form a single string literal, backslashes included.
    assertEquals(List.of("IDENTIFIER:m", "DOT:.", "IDENTIFIER:get", "LPARENTH:(", "STRING_LITERAL:\\\"k\\\"", "RPARENTH:)"),
                 tokens.subList(at, at + 6));
  }

  @Test
  void jspxJavaLexerGivesTheJavaOfScriptElementsWithEntitiesDecoded() {
    String page = "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.0\"><jsp:scriptlet>n++;</jsp:scriptlet>" +
                  "<p>${x}</p><jsp:expression>a &lt; b</jsp:expression></jsp:root>";
    // Template text, EL included, stays one JSP_TEMPLATE_DATA token, and the entity &lt; lexes as
    // LT while covering its source text.
    assertEquals(List.of(
      "JSPX_ROOT_TAG_HEADER:<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.0\">",
      "JSP_SCRIPTLET_START:<jsp:scriptlet>", "IDENTIFIER:n", "PLUSPLUS:++", "SEMICOLON:;", "JSP_SCRIPTLET_END:</jsp:scriptlet>",
      "JSP_TEMPLATE_DATA:<p>${x}</p>",
      "JSP_EXPRESSION_START:<jsp:expression>", "IDENTIFIER:a", "WHITE_SPACE: ", "LT:&lt;", "WHITE_SPACE: ", "IDENTIFIER:b",
      "JSP_EXPRESSION_END:</jsp:expression>",
      "JSPX_ROOT_TAG_FOOTER:</jsp:root>"), tokens(new JspxJavaLexer(page, LanguageLevel.HIGHEST), page));
  }

  @Test
  void highlightingLexerSplitsTheScriptletIntoItsMarksAndBody() {
    // The highlighter is fetched for the language with no project and no file.
    List<String> tokens = tokens(SyntaxHighlighterFactory.getSyntaxHighlighter(NewJspLanguage.INSTANCE, null, null).getHighlightingLexer());
    // Where the parser lexer gives the whole scriptlet as one token, this lexer gives the start
    // mark, the body and the end mark.
    int at = tokens.indexOf("JSP_SCRIPTLET_START:<%");
    assertEquals(List.of("JSP_SCRIPTLET_START:<%", "JSP_SCRIPTLET: int n = 2; ", "JSP_SCRIPTLET_END:%>"),
                 tokens.subList(at, at + 3));
    // Tag names come out as XML_TAG_NAME here, where the parser lexer gives XML_NAME.
    assertEquals("XML_TAG_NAME:c:out", tokens.get(tokens.indexOf("XML_START_TAG_START:<") + 1));
    // The unterminated include is again the last token and runs to the end of the page.
    assertEquals("JSP_DIRECTIVE:<%@ include file=\"x.jsp\"", tokens.get(tokens.size() - 1));
  }

  @Test
  void anElCutOffAtAScriptletLeavesNoOpenBraceForTheNextEl() {
    // The first EL opens an extra brace and never closes it before a scriptlet begins. The EL
    // after the scriptlet must still come out as a complete ${n}, and z as plain template data.
    List<String> tokens = tokens(LanguageParserDefinitions.INSTANCE.forLanguage(NewJspLanguage.INSTANCE).createLexer(Registry.project()),
                                 "${m{1<% x(); %>${n}z");
    assertEquals(List.of("JSP_EL_HOLDER:${n}", "JSP_TEMPLATE_DATA:z"), tokens.subList(tokens.size() - 2, tokens.size()));
  }

  @Test
  void highlightingLexerRestoredTwiceToOnePositionGivesTheScriptletPartsBothTimes() {
    // This lexer is built directly rather than reached through the highlighter factory.
    Lexer lexer = new JspHighlightingLexer();
    String page = "<% int n = 2; %>x";
    lexer.start(page, 0, page.length(), 0);
    // The first token is read before the position is taken, so the saved position is at the start
    // of the scriptlet.
    lexer.getTokenType();
    LexerPosition position = lexer.getCurrentPosition();
    List<List<String>> runs = new ArrayList<>();
    // Both runs start from the same saved position, so the second depends on no state left over
    // from the first.
    for (int run = 0; run < 2; run++) {
      lexer.restore(position);
      List<String> result = new ArrayList<>();
      for (; lexer.getTokenType() != null; lexer.advance()) {
        result.add(lexer.getTokenType() + ":" + page.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
      }
      runs.add(result);
    }
    assertEquals(List.of("JSP_SCRIPTLET_START:<%", "JSP_SCRIPTLET: int n = 2; ", "JSP_SCRIPTLET_END:%>"), runs.get(0).subList(0, 3));
    // Both runs must produce identical lists.
    assertEquals(runs.get(0), runs.get(1));
  }

  @Test
  void jspxPageLexesAsXmlThroughTheRegisteredDefinition() {
    // The JSPX definition's lexer reads the page as XML: the root is an ordinary start tag, and
    // the text inside p is XML data.
    List<String> tokens = tokens(LanguageParserDefinitions.INSTANCE.forLanguage(JSPXLanguage.INSTANCE).createLexer(Registry.project()),
                                 "<jsp:root version=\"2.0\"><p>hi</p></jsp:root>");
    assertEquals(List.of("XML_START_TAG_START:<", "XML_NAME:jsp:root"), tokens.subList(0, 2));
    // Two tokens after the name p, past the tag end, comes the text hi.
    assertEquals("XML_DATA_CHARACTERS:hi", tokens.get(tokens.indexOf("XML_NAME:p") + 2));
  }
}
