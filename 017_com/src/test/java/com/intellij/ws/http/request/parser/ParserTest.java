/*
 * Checks the request-file parser by running it against a recording builder instead of a real tree
 * builder. The builder lexes the whole text up front with the definition's lexer. It gives the
 * parser only the significant tokens but keeps the raw tokens for look-around. It writes each
 * marker and consumed token into a flat list. tree() turns that list into a parenthesised string,
 * which each test compares with the expected structure.
 */
package com.intellij.ws.http.request.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ParserTest {
  /** Feeds the definition's lexer tokens, less white space and comments, to the parser and writes the tree it marks. */
  private static final class RecordingBuilder implements PsiBuilder {
    private final String myText;
    /**
     * Every lexer token, white space and comments included; myRawStarts holds their start offsets
     * plus one trailing entry at the text's end.
     */
    private final List<IElementType> myRawTokens = new ArrayList<>();
    private final List<Integer> myRawStarts = new ArrayList<>();
    /**
     * For each significant token, its index among the raw tokens; myTokens and myTexts run
     * parallel to this list.
     */
    private final List<Integer> myRawIndexes = new ArrayList<>();
    private final List<IElementType> myTokens = new ArrayList<>();
    private final List<String> myTexts = new ArrayList<>();
    /**
     * Output in order: the type of each consumed token, "<error>" for builder errors, and marker
     * slots. A slot is filled with "(" and the type when done, or left empty if the marker is
     * never finished.
     */
    private final List<String> myOut = new ArrayList<>();
    /**
     * Index of the current significant token, moved forward only by advanceLexer.
     */
    private int myIndex;

    RecordingBuilder(ParserDefinition definition, String text) {
      myText = text;
      Lexer lexer = definition.createLexer(null);
      lexer.start(text, 0, text.length(), 0);
      for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
        myRawTokens.add(type);
        myRawStarts.add(lexer.getTokenStart());
        if (!definition.getWhitespaceTokens().contains(type) && !definition.getCommentTokens().contains(type)) {
          myRawIndexes.add(myRawTokens.size() - 1);
          myTokens.add(type);
          myTexts.add(lexer.getTokenText());
        }
      }
      // The extra offset lets rawTokenTypeStart answer for the position just past the last token.
      myRawStarts.add(text.length());
    }

    /**
     * Maps a step relative to the current token to a raw-token index, using the raw token count as
     * base once input is used up. With raw tokens [GET, space, URL] and myIndex 1 (URL at raw
     * index 2), raw(-1) gives 1, the space.
     */
    private int raw(int steps) {
      return (myIndex < myRawIndexes.size() ? myRawIndexes.get(myIndex) : myRawTokens.size()) + steps;
    }

    @Override
    public IElementType rawLookup(int steps) {
      int i = raw(steps);
      return i >= 0 && i < myRawTokens.size() ? myRawTokens.get(i) : null;
    }

    @Override
    public int rawTokenTypeStart(int steps) {
      // The index is clamped to 0 through the raw count, so steps before the first or past the
      // last token give the first start or the text length.
      return myRawStarts.get(Math.max(0, Math.min(raw(steps), myRawTokens.size())));
    }

    @Override
    public CharSequence getOriginalText() {
      return myText;
    }

    @Override
    public IElementType getTokenType() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex) : null;
    }

    @Override
    public String getTokenText() {
      return myIndex < myTexts.size() ? myTexts.get(myIndex) : null;
    }

    @Override
    public void advanceLexer() {
      // The parser may only advance while getTokenType is non-null, since the index is read from
      // the list without a check.
      myOut.add(myTokens.get(myIndex++).toString());
    }

    @Override
    public void error(String message) {
      myOut.add("<error>");
    }

    @Override
    public Marker mark() {
      // Reserves a slot at the marker's position, so done can later write the opening there, ahead
      // of the node's children.
      int index = myOut.size();
      myOut.add("");
      return new Marker() {
        @Override
        public void done(IElementType type) {
          myOut.set(index, "(" + type);
          // The closing parenthesis goes at the current end of output, after everything added
          // since mark.
          myOut.add(")");
        }

        @Override
        public void error(String message) {
          myOut.set(index, "(ERROR");
          myOut.add(")");
        }
      };
    }

    @Override
    public ASTNode getTreeBuilt() {
      // Returns null; the tests read tree() instead.
      return null;
    }

    String tree() {
      // Empty slots of unfinished markers are dropped, and " )" becomes ")" so each closing hugs
      // the last child: ["(A", "X", ")"] gives "(A X)".
      return String.join(" ", myOut.stream().filter(s -> !s.isEmpty()).toList()).replace(" )", ")");
    }
  }

  private static String parse(String text) {
    HttpRequestParserDefinition definition = new HttpRequestParserDefinition();
    RecordingBuilder builder = new RecordingBuilder(definition, text);
    // Parsing starts from the file node type, so the outermost node in the result is
    // HTTP_REQUEST_FILE_TYPE.
    definition.createParser(null).parse(definition.getFileNodeType(), builder);
    return builder.tree();
  }

  /** The job: a request file becomes request blocks with method, target, headers, body, handler and earlier responses. */
  @Test
  void requestsAreParsedIntoTheirParts() {
    // The leading "# first" line is absent because comment tokens are filtered out before parsing,
    // and the separator sits between the two blocks rather than inside either.
    assertEquals(
      "(HTTP_REQUEST_FILE_TYPE (REQUEST_BLOCK (REQUEST (METHOD REQUEST_METHOD) " +
      "(REQUEST_TARGET (HTTP_SCHEME SCHEME) SCHEME_SEPARATOR (HOST HOST_VALUE) (PATH_ABSOLUTE SLASH SEGMENT) (QUERY QUESTION QUERY_NAME EQUALS QUERY_VALUE)) " +
      "(HEADER_FIELD (HEADER_FIELD_NAME FIELD_NAME) COLON (HEADER_FIELD_VALUE FIELD_VALUE)) " +
      "(REQUEST_MESSAGES_GROUP (MESSAGE_BODY (VARIABLE LBRACES IDENTIFIER RBRACES) MESSAGE_TEXT) (INPUT_FILE INPUT_FILE_SIGN (FILE_PATH INPUT_FILE_PATH))) " +
      "(RESPONSE_HANDLER RESPONSE_HANDLER_SIGN (RESPONSE_SCRIPT SCRIPT_START (SCRIPT_BODY SCRIPT_TEXT) SCRIPT_END)) " +
      "(DIFFERENCE_FILE DIFFERENCE_FILE_SIGN (FILE_PATH DIFFERENCE_FILE_PATH)))) " +
      "REQUEST_SEPARATOR " +
      "(REQUEST_BLOCK (REQUEST (METHOD REQUEST_METHOD) (REQUEST_TARGET (PATH_ABSOLUTE SLASH SEGMENT)))))",
      parse("# first\nGET http://h/a?x=1\nAccept: y\n\n{{v}} text\n< ./f\n> {% s %}\n<> r.json\n###\nPOST /p\n"));
  }

  @Test
  void multipartFieldsAndDynamicVariables() {
    // The Content-Type value splits at its semicolon into two values, and the closing --B-- forms
    // a multipart field holding only its boundary.
    assertEquals(
      "(HTTP_REQUEST_FILE_TYPE (REQUEST_BLOCK (REQUEST (METHOD REQUEST_METHOD) (REQUEST_TARGET (HOST HOST_VALUE)) " +
      "(HEADER_FIELD (HEADER_FIELD_NAME FIELD_NAME) COLON (HEADER_FIELD_VALUE FIELD_VALUE SEMICOLON FIELD_VALUE)) " +
      "(MULTIPART_MESSAGE (MULTIPART_FIELD MESSAGE_BOUNDARY (HEADER_FIELD (HEADER_FIELD_NAME FIELD_NAME) COLON (HEADER_FIELD_VALUE FIELD_VALUE SEMICOLON FIELD_VALUE)) " +
      "(REQUEST_MESSAGES_GROUP (MESSAGE_BODY (DYNAMIC_VARIABLE LBRACES $ IDENTIFIER RBRACES)))) (MULTIPART_FIELD MESSAGE_BOUNDARY)))))",
      parse("POST host\nContent-Type: multipart/form-data; boundary=B\n\n--B\nContent-Disposition: form-data; name=\"a\"\n\n{{$uuid}}\n--B--\n"));
  }

  @Test
  void textAfterTheResponseHandlerIsAnError() {
    // Text left after the handler script is wrapped in an ERROR node inside the request block
    // rather than starting a new block.
    assertEquals("(HTTP_REQUEST_FILE_TYPE (REQUEST_BLOCK (REQUEST (METHOD REQUEST_METHOD) (REQUEST_TARGET (HOST HOST_VALUE)) " +
                 "(RESPONSE_HANDLER RESPONSE_HANDLER_SIGN (RESPONSE_SCRIPT SCRIPT_START (SCRIPT_BODY SCRIPT_TEXT) SCRIPT_END)) (ERROR MESSAGE_TEXT))))",
                 parse("GET h\n\n> {% a %}\nleft over\n"));
  }
}
