/*
 * Checks the request-file lexer and the colour settings page that uses it. A helper runs a lexer
 * from a given state and asserts that its tokens tile the text without gaps up to the end. It
 * records each token other than white space as type:text. The tests compare those lists for a full
 * request and for text lexed from the body state. They also check that the settings page's demo
 * text produces every attribute key the page lists.
 */
package com.intellij.ws.http.request.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.lexer.HttpRequestFileLexer;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;
import static org.junit.jupiter.api.Assertions.*;

class HighlightingTest {
  /**
   * Both asserts fail if a token skips or overlaps text, or if lexing stops before the text's end.
   */
  private static List<String> tokens(Lexer lexer, CharSequence text, int start, int state) {
    List<String> result = new ArrayList<>();
    lexer.start(text, start, text.length(), state);
    int end = start;
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      // Each token must begin exactly where the previous one ended, starting from start.
      assertEquals(end, lexer.getTokenStart());
      end = lexer.getTokenEnd();
      if (type != TokenType.WHITE_SPACE) result.add(type + ":" + lexer.getTokenText());
    }
    assertEquals(text.length(), end);
    return result;
  }

  /** The job: the registered settings page's sample file is colored with every attribute the page offers. */
  @Test
  void settingsPageSampleShowsEveryAttribute() throws Exception {
    host.Launcher.load();
    // The page is looked up through the colour settings extension point, so its registration is
    // checked too; orElseThrow fails the test when no such page is found.
    HttpRequestColorSettingsPage page = com.intellij.openapi.options.colors.ColorSettingsPage.EP_NAME.getExtensionList().stream()
      .filter(HttpRequestColorSettingsPage.class::isInstance).map(HttpRequestColorSettingsPage.class::cast).findFirst().orElseThrow();
    SyntaxHighlighter highlighter = page.getHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    String text = page.getDemoText();
    Set<TextAttributesKey> used = new HashSet<>();
    lexer.start(text, 0, text.length(), 0);
    // Collects every key that any token of the demo text maps to.
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      for (TextAttributesKey key : highlighter.getTokenHighlights(type)) used.add(key);
    }
    // A key that never appears means the demo text has no example of that attribute; the display
    // name becomes the failure message.
    for (AttributesDescriptor descriptor : page.getAttributeDescriptors()) {
      assertTrue(used.contains(descriptor.getKey()), descriptor.getDisplayName());
    }
  }

  @Test
  void requestLineHeadersAndBodyParts() {
    // Covers a variable host, a port, query variables including a dynamic one, a body, a response
    // handler script, a difference file, a named separator and a relative target with no method.
    String text = "GET https://{{host}}:8080/api/items?id={{$uuid}}&q=a HTTP/1.1\n" +
                  "Accept: {{type}}\n" +
                  "\n" +
                  "{\"a\": 1}\n" +
                  "> {% client.test('t', function() {});\n%}\n" +
                  "<> 2024.200.json\n" +
                  "### next\n" +
                  "/relative\n";
    // Line ends lex as white space and are left out, but the script text keeps its own newline
    // before %}.
    assertEquals(List.of(
      REQUEST_METHOD + ":GET", SCHEME + ":https", SCHEME_SEPARATOR + ":://", LBRACES + ":{{", IDENTIFIER + ":host", RBRACES + ":}}",
      COLON + "::", PORT_SEGMENT + ":8080", SLASH + ":/", SEGMENT + ":api", SLASH + ":/", SEGMENT + ":items", QUESTION + ":?",
      QUERY_NAME + ":id", EQUALS + ":=", LBRACES + ":{{", DYNAMIC_SIGN + ":$", IDENTIFIER + ":uuid", RBRACES + ":}}", AMPERSAND + ":&",
      QUERY_NAME + ":q", EQUALS + ":=", QUERY_VALUE + ":a", HTTP_VERSION + ":HTTP/1.1",
      FIELD_NAME + ":Accept", COLON + "::", LBRACES + ":{{", IDENTIFIER + ":type", RBRACES + ":}}",
      MESSAGE_TEXT + ":{\"a\": 1}",
      RESPONSE_HANDLER_SIGN + ":>", SCRIPT_START + ":{%", SCRIPT_TEXT + ": client.test('t', function() {});\n", SCRIPT_END + ":%}",
      DIFFERENCE_FILE_SIGN + ":<>", DIFFERENCE_FILE_PATH + ":2024.200.json",
      REQUEST_SEPARATOR + ":### next",
      SLASH + ":/", SEGMENT + ":relative"), tokens(new HttpRequestFileLexer(), text, 0, HttpRequestFileLexer.START));
  }

  @Test
  void restartInTheBodyKeepsLexingBodyAndBoundariesOpenFieldHeaders() {
    // Starting in the BODY state, the first line is body text. After the --B boundary the next
    // line lexes as a header field, and after the blank line an input file reference follows.
    String text = "x\n--B\nContent-Type: text/plain\n\n< ./a.txt\n--B--\n";
    assertEquals(List.of(MESSAGE_TEXT + ":x", MESSAGE_BOUNDARY + ":--B", FIELD_NAME + ":Content-Type", COLON + "::",
                         FIELD_VALUE + ":text/plain", INPUT_FILE_SIGN + ":<", INPUT_FILE_PATH + ":./a.txt", MESSAGE_BOUNDARY + ":--B--"),
                 tokens(new HttpRequestFileLexer(), text, 0, HttpRequestFileLexer.BODY));
  }
}
