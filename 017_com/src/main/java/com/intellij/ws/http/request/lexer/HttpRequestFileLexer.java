/*
 * Tokenizes the whole range at once in start, then hands out the stored tokens one by one, so
 * advance only moves an index. Each token of a line carries the state that line began in, because
 * a line's state change happens after its tokens are added. Starting again at a token with its
 * state therefore re-reads that line the same way. Header values, URL parts and body text all go
 * through part, so a {{name}} becomes its own tokens wherever it stands.
 */
package com.intellij.ws.http.request.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Splits an HTTP request file into tokens, line by line. Between requests it reads comments and the
 * request line (method, URL, version); then header lines, their values split at ";", up to a blank line; then the body: text,
 * "< file" inputs, "<> file" earlier responses, "> script" handlers and multipart boundaries, up to a
 * "###" separator. Its state is that part of a request, so a restart at a token goes on in the right
 * part.
 */
public class HttpRequestFileLexer extends LexerBase {
  /**
   * State values kept with each token: START before a request line, HEADERS after it, BODY after
   * the blank line that ends the headers.
   */
  public static final int START = 0;
  public static final int HEADERS = 1;
  public static final int BODY = 2;

  /**
   * A word becomes REQUEST_METHOD only if it is in this set, whatever its case, and white space
   * follows it; "get x" counts, but "GET" alone on its line is read as the target.
   */
  private static final Set<String> METHODS = Set.of("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS", "TRACE", "CONNECT");

  /**
   * A stored token; state is the lexer state when it was added, and getState returns it while the
   * token is current.
   */
  private record Token(IElementType type, int start, int end, int state) {
  }

  /**
   * Filled completely by start; past the last token the lexer reports a null type and offsets at
   * myEnd.
   */
  private final List<Token> myTokens = new ArrayList<>();
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myIndex;
  private int myState;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokens.clear();
    myIndex = 0;
    tokenize(startOffset, initialState);
  }

  @Override
  public int getState() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).state : myState;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).type : null;
  }

  @Override
  public int getTokenStart() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).start : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).end : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private void tokenize(int pos, int mode) {
    myState = mode;
    while (pos < myEnd) {
      int lineEnd = lineEnd(pos);
      String line = myBuffer.subSequence(pos, lineEnd).toString();
      String trimmed = line.trim();
      // The raw line is tested, so an indented "###" is not a separator and is read as a comment
      // or as text by the branches below.
      if (line.startsWith("###")) {
        add(REQUEST_SEPARATOR, pos, lineEnd);
        myState = START;
      }
      else if (trimmed.isEmpty()) {
        add(TokenType.WHITE_SPACE, pos, lineEnd);
        // The blank line's white space is added before the switch, so it keeps HEADERS and a
        // restart there makes the same switch; in START or BODY a blank line changes nothing.
        if (myState == HEADERS) myState = BODY;
      }
      else if (myState != BODY && (trimmed.startsWith("#") || trimmed.startsWith("//"))) {
        int start = whitespace(pos, lineEnd);
        add(LINE_COMMENT, start, lineEnd);
      }
      else if (myState == START) {
        requestLine(pos, lineEnd);
        myState = HEADERS;
      }
      else if (myState == HEADERS) {
        // An indented line starting with ? or & continues the request line's query, as "  &page=2"
        // does; line is not empty here because trimmed is not.
        if (Character.isWhitespace(line.charAt(0)) && (trimmed.startsWith("?") || trimmed.startsWith("&"))) {
          int start = whitespace(pos, lineEnd);
          // Only a leading ? gets a token here; a leading & is left to query, which makes it
          // AMPERSAND.
          if (myBuffer.charAt(start) == '?') add(QUESTION, start, ++start);
          query(start, lineEnd);
        }
        else {
          headerLine(pos, lineEnd);
        }
      }
      else {
        // The returned end can lie on a later line when a script spans lines, and the newline step
        // below then follows the script's last line.
        lineEnd = bodyLine(pos, lineEnd, trimmed);
      }
      // The newline becomes white space that add merges with any white space just before it; the
      // last line of the range has no newline.
      if (lineEnd < myEnd) {
        add(TokenType.WHITE_SPACE, lineEnd, lineEnd + 1);
      }
      pos = lineEnd + 1;
    }
  }

  private int lineEnd(int pos) {
    for (int i = pos; i < myEnd; i++) {
      if (myBuffer.charAt(i) == '\n') return i;
    }
    return myEnd;
  }

  private void requestLine(int pos, int lineEnd) {
    int i = whitespace(pos, lineEnd);
    int wordEnd = i;
    while (wordEnd < lineEnd && Character.isLetter(myBuffer.charAt(wordEnd))) wordEnd++;
    if (METHODS.contains(myBuffer.subSequence(i, wordEnd).toString().toUpperCase(Locale.ROOT)) && wordEnd < lineEnd && Character.isWhitespace(myBuffer.charAt(wordEnd))) {
      add(REQUEST_METHOD, i, wordEnd);
      i = whitespace(wordEnd, lineEnd);
    }
    int targetEnd = lineEnd;
    String rest = myBuffer.subSequence(i, lineEnd).toString();
    // For "{{host}}/a HTTP/1.1", the last " HTTP/" is at index 10, so the target is "{{host}}/a"
    // and "HTTP/1.1" becomes HTTP_VERSION.
    int version = rest.lastIndexOf(" HTTP/");
    if (version >= 0) targetEnd = i + version;
    while (targetEnd > i && Character.isWhitespace(myBuffer.charAt(targetEnd - 1))) targetEnd--;
    url(i, targetEnd);
    if (targetEnd < lineEnd) {
      int start = whitespace(targetEnd, lineEnd);
      int end = lineEnd;
      while (end > start && Character.isWhitespace(myBuffer.charAt(end - 1))) end--;
      if (start < end) add(HTTP_VERSION, start, end);
      if (end < lineEnd) add(TokenType.WHITE_SPACE, end, lineEnd);
    }
  }

  private void url(int i, int end) {
    int separator = indexOf("://", i, end);
    // A scheme needs one or more letters and nothing else before "://"; otherwise no scheme token
    // is made and reading starts at the host.
    if (separator > i && isLetters(i, separator)) {
      add(SCHEME, i, separator);
      add(SCHEME_SEPARATOR, separator, separator + 3);
      i = separator + 3;
    }
    i = part(i, end, HOST_VALUE, ":/?");
    if (i < end && myBuffer.charAt(i) == ':') {
      add(COLON, i, ++i);
      i = part(i, end, PORT_SEGMENT, "/?");
    }
    while (i < end && myBuffer.charAt(i) == '/') {
      add(SLASH, i, ++i);
      i = part(i, end, SEGMENT, "/?");
    }
    if (i < end && myBuffer.charAt(i) == '?') {
      add(QUESTION, i, ++i);
      query(i, end);
    }
    else if (i < end) {
      add(SEGMENT, i, end);
    }
  }

  /**
   * Names run to = or &, values only to &, so "a=b=c&d" gives name a, value "b=c", AMPERSAND and
   * name d. Each turn takes at least one character, so the loop ends.
   */
  private void query(int i, int end) {
    while (i < end) {
      i = part(i, end, QUERY_NAME, "=&");
      if (i < end && myBuffer.charAt(i) == '=') {
        add(EQUALS, i, ++i);
        i = part(i, end, QUERY_VALUE, "&");
      }
      if (i < end && myBuffer.charAt(i) == '&') {
        add(AMPERSAND, i, ++i);
      }
    }
  }

  /**
   * The first colon splits the header, so "Host: a:80" has the value "a:80"; a line with no colon
   * is one FIELD_NAME.
   */
  private void headerLine(int pos, int lineEnd) {
    int colon = indexOf(":", pos, lineEnd);
    if (colon < 0) {
      add(FIELD_NAME, pos, lineEnd);
      return;
    }
    add(FIELD_NAME, pos, colon);
    add(COLON, colon, colon + 1);
    int i = whitespace(colon + 1, lineEnd);
    while (i < lineEnd) {
      // Values split at each ;, with the white space after it as its own token; trailing white
      // space stays in the value.
      i = part(i, lineEnd, FIELD_VALUE, ";");
      if (i < lineEnd) {
        add(SEMICOLON, i, i + 1);
        i = whitespace(i + 1, lineEnd);
      }
    }
  }

  /**
   * Lexes one body line and gives where the lexed text ends: further than the line where a handler
   * script goes on over several lines.
   */
  private int bodyLine(int pos, int lineEnd, String trimmed) {
    int start = whitespace(pos, lineEnd);
    // <> is tested before < because both start with <. A sign must be followed by white space or
    // end the line, so "<html>" falls through to text.
    if (trimmed.startsWith("<>") && (trimmed.length() == 2 || Character.isWhitespace(trimmed.charAt(2)))) {
      add(DIFFERENCE_FILE_SIGN, start, start + 2);
      filePath(start + 2, lineEnd, DIFFERENCE_FILE_PATH);
    }
    else if (trimmed.startsWith("<") && (trimmed.length() == 1 || Character.isWhitespace(trimmed.charAt(1)))) {
      add(INPUT_FILE_SIGN, start, start + 1);
      filePath(start + 1, lineEnd, INPUT_FILE_PATH);
    }
    else if (trimmed.startsWith(">") && (trimmed.length() == 1 || Character.isWhitespace(trimmed.charAt(1)))) {
      add(RESPONSE_HANDLER_SIGN, start, start + 1);
      int script = whitespace(start + 1, lineEnd);
      // A script starts with {% after the sign, and the search for %} runs to myEnd across lines.
      // With no %}, the rest of the buffer is SCRIPT_TEXT, so a "###" inside it is no separator.
      if (script + 1 < lineEnd && myBuffer.charAt(script) == '{' && myBuffer.charAt(script + 1) == '%') {
        int close = indexOf("%}", script + 2, myEnd);
        int scriptEnd = close < 0 ? myEnd : close + 2;
        add(SCRIPT_START, script, script + 2);
        add(SCRIPT_TEXT, script + 2, close < 0 ? myEnd : close);
        if (close >= 0) add(SCRIPT_END, close, scriptEnd);
        int newLineEnd = lineEnd(scriptEnd);
        if (scriptEnd < newLineEnd) {
          boolean blank = myBuffer.subSequence(scriptEnd, newLineEnd).toString().isBlank();
          add(blank ? TokenType.WHITE_SPACE : MESSAGE_TEXT, scriptEnd, newLineEnd);
        }
        return newLineEnd;
      }
      filePath(start + 1, lineEnd, RESPONSE_HANDLER_PATH);
    }
    else if (trimmed.startsWith("--") && trimmed.length() > 2 && trimmed.chars().noneMatch(Character::isWhitespace)) {
      add(MESSAGE_BOUNDARY, start, start + trimmed.length());
      if (start + trimmed.length() < lineEnd) add(TokenType.WHITE_SPACE, start + trimmed.length(), lineEnd);
      if (!trimmed.endsWith("--")) myState = HEADERS;
    }
    else {
      part(pos, lineEnd, MESSAGE_TEXT, "");
    }
    return lineEnd;
  }

  /**
   * For " ./data.json " the spaces around the path become white space and "./data.json" the path;
   * a sign with nothing after it adds no path token.
   */
  private void filePath(int i, int lineEnd, IElementType type) {
    int start = whitespace(i, lineEnd);
    int end = lineEnd;
    while (end > start && Character.isWhitespace(myBuffer.charAt(end - 1))) end--;
    if (start < end) add(type, start, end);
    if (end < lineEnd) add(TokenType.WHITE_SPACE, end, lineEnd);
  }

  /**
   * Lexes text of the given type up to one of the stop characters, with each {{variable}} in it as its own
   * tokens; gives where it stopped.
   */
  private int part(int i, int end, IElementType type, String stops) {
    int textStart = i;
    while (i < end) {
      char c = myBuffer.charAt(i);
      if (stops.indexOf(c) >= 0) break;
      // A closed {{...}} is skipped whole, so a stop character inside it, as in "{{a/b}}", does
      // not end the part; an unclosed {{ stays in the text.
      if (c == '{' && i + 1 < end && myBuffer.charAt(i + 1) == '{') {
        int close = indexOf("}}", i + 2, end);
        if (close >= 0) {
          if (textStart < i) add(type, textStart, i);
          variable(i, close);
          i = close + 2;
          textStart = i;
          continue;
        }
      }
      i++;
    }
    if (textStart < i) add(type, textStart, i);
    return i;
  }

  /**
   * "{{ $uuid }}" gives LBRACES, WHITE_SPACE, DYNAMIC_SIGN, IDENTIFIER "uuid", WHITE_SPACE and
   * RBRACES; "{{}}" gives only the two braces.
   */
  private void variable(int open, int close) {
    add(LBRACES, open, open + 2);
    int i = open + 2;
    while (i < close && Character.isWhitespace(myBuffer.charAt(i))) i++;
    if (i > open + 2) add(TokenType.WHITE_SPACE, open + 2, i);
    if (i < close && myBuffer.charAt(i) == '$') add(DYNAMIC_SIGN, i, ++i);
    int nameEnd = close;
    while (nameEnd > i && Character.isWhitespace(myBuffer.charAt(nameEnd - 1))) nameEnd--;
    if (i < nameEnd) add(IDENTIFIER, i, nameEnd);
    if (nameEnd < close) add(TokenType.WHITE_SPACE, nameEnd, close);
    add(RBRACES, close, close + 2);
  }

  private int whitespace(int i, int end) {
    int start = i;
    while (i < end && Character.isWhitespace(myBuffer.charAt(i))) i++;
    if (start < i) add(TokenType.WHITE_SPACE, start, i);
    return i;
  }

  private int indexOf(String what, int from, int end) {
    for (int i = from; i + what.length() <= end; i++) {
      if (myBuffer.subSequence(i, i + what.length()).toString().equals(what)) return i;
    }
    return -1;
  }

  private boolean isLetters(int start, int end) {
    for (int i = start; i < end; i++) {
      if (!Character.isLetter(myBuffer.charAt(i))) return false;
    }
    return true;
  }

  /**
   * Empty ranges are dropped, so callers may pass ranges that can be empty. Adjacent white space
   * merges into one token that keeps the earlier token's state.
   */
  private void add(IElementType type, int start, int end) {
    if (start >= end) return;
    if (!myTokens.isEmpty()) {
      Token last = myTokens.get(myTokens.size() - 1);
      if (type == TokenType.WHITE_SPACE && last.type == TokenType.WHITE_SPACE && last.end == start) {
        myTokens.set(myTokens.size() - 1, new Token(type, last.start, end, last.state));
        return;
      }
    }
    myTokens.add(new Token(type, start, end, myState));
  }
}
