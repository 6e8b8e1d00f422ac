/*
 * Walks the lexer's tokens once, marking nested elements. A REQUEST_BLOCK wraps each REQUEST, and
 * separators stay as bare tokens of the file. Each request is read in a fixed order: method,
 * target, version, headers, body, response handlers, then difference files, and any token left
 * before the next separator becomes its own error element. Line breaks are found in the raw white
 * space before a token, so request-line parts and header values stop at them, while the query and
 * the body go on over lines.
 */
package com.intellij.ws.http.request.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Builds the tree of an HTTP request file from HttpRequestFileLexer's tokens: request blocks between
 * separators, each with its method, target, headers, body, response handlers and difference files.
 */
public class HttpRequestFileParser implements PsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    // request always consumes up to the next separator or the end, so each turn moves the builder
    // on.
    while (builder.getTokenType() != null) {
      if (builder.getTokenType() == REQUEST_SEPARATOR) {
        builder.advanceLexer();
      }
      else {
        PsiBuilder.Marker block = builder.mark();
        request(builder);
        block.done(REQUEST_BLOCK);
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static boolean at(PsiBuilder builder, IElementType... types) {
    IElementType current = builder.getTokenType();
    for (IElementType type : types) {
      if (current == type) return true;
    }
    return false;
  }

  /**
   * Wraps just the current token in an element of type; callers check the token first.
   */
  private static void single(PsiBuilder builder, IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(type);
  }

  private static void request(PsiBuilder builder) {
    PsiBuilder.Marker request = builder.mark();
    if (at(builder, REQUEST_METHOD)) single(builder, METHOD);
    target(builder);
    // The version stays a plain token inside REQUEST with no element of its own.
    if (at(builder, HTTP_VERSION)) builder.advanceLexer();
    while (at(builder, FIELD_NAME)) headerField(builder);
    body(builder);
    while (at(builder, RESPONSE_HANDLER_SIGN)) responseHandler(builder);
    // Handlers must come before difference files; a handler after a "<>" line is reported as
    // unexpected below.
    while (at(builder, DIFFERENCE_FILE_SIGN)) {
      PsiBuilder.Marker difference = builder.mark();
      builder.advanceLexer();
      if (at(builder, DIFFERENCE_FILE_PATH)) single(builder, FILE_PATH);
      difference.done(DIFFERENCE_FILE);
    }
    // Each leftover token gets its own error element naming its text, such as "Unexpected =".
    while (builder.getTokenType() != null && !at(builder, REQUEST_SEPARATOR)) {
      PsiBuilder.Marker unexpected = builder.mark();
      String text = builder.getTokenText();
      builder.advanceLexer();
      unexpected.error("Unexpected " + text);
    }
    request.done(REQUEST);
  }

  private static void target(PsiBuilder builder) {
    PsiBuilder.Marker target = builder.mark();
    if (at(builder, SCHEME)) single(builder, HTTP_SCHEME);
    if (at(builder, SCHEME_SEPARATOR)) builder.advanceLexer();
    linePart(builder, HOST, HOST_VALUE);
    // A colon after a line break is not taken as a port separator.
    if (at(builder, COLON) && !newLineBefore(builder)) {
      builder.advanceLexer();
      linePart(builder, PORT, PORT_SEGMENT);
    }
    linePart(builder, PATH_ABSOLUTE, SLASH, SEGMENT);
    if (at(builder, QUESTION)) {
      PsiBuilder.Marker query = builder.mark();
      // The query is not held to one line, so the indented "?" and "&" continuation lines lexed
      // under the request line join it.
      while (at(builder, QUESTION, QUERY_NAME, EQUALS, QUERY_VALUE, AMPERSAND, LBRACES)) {
        if (at(builder, LBRACES)) variable(builder);
        else builder.advanceLexer();
      }
      query.done(QUERY);
    }
    target.done(REQUEST_TARGET);
  }

  /**
   * An element of the given type over the following text tokens and variables; none where there are none.
   */
  private static void part(PsiBuilder builder, IElementType type, IElementType... textTypes) {
    if (!at(builder, textTypes) && !at(builder, LBRACES)) return;
    PsiBuilder.Marker marker = builder.mark();
    while (at(builder, textTypes) || at(builder, LBRACES)) {
      if (at(builder, LBRACES)) variable(builder);
      else builder.advanceLexer();
    }
    marker.done(type);
  }

  /**
   * Like part, but only over tokens of the current line: a variable that starts the next line, such as
   * the first thing of a body, is not part of a header value.
   */
  private static void linePart(PsiBuilder builder, IElementType type, IElementType... textTypes) {
    // && binds first: nothing is made when the token is neither text nor a variable, or when a
    // line break stands before it.
    if (!at(builder, textTypes) && !at(builder, LBRACES) || newLineBefore(builder)) return;
    PsiBuilder.Marker marker = builder.mark();
    do {
      if (at(builder, LBRACES)) variable(builder);
      else builder.advanceLexer();
    }
    while ((at(builder, textTypes) || at(builder, LBRACES)) && !newLineBefore(builder));
    marker.done(type);
  }

  /**
   * Whether white space with a line break stands right before the current token.
   */
  private static boolean newLineBefore(PsiBuilder builder) {
    // Only the raw token right before the current one is checked; the lexer merges neighbouring
    // white space, so that one token covers the whole gap.
    if (builder.rawLookup(-1) != TokenType.WHITE_SPACE) return false;
    CharSequence text = builder.getOriginalText();
    int start = builder.rawTokenTypeStart(-1);
    int end = builder.rawTokenTypeStart(0);
    for (int i = start; i < end && i < text.length(); i++) {
      if (text.charAt(i) == '\n') return true;
    }
    return false;
  }

  /**
   * Called at LBRACES. {{$name}} makes DYNAMIC_VARIABLE and {{name}} VARIABLE; a missing }} adds
   * an error but the element is still closed.
   */
  private static void variable(PsiBuilder builder) {
    PsiBuilder.Marker variable = builder.mark();
    builder.advanceLexer();
    boolean dynamic = at(builder, DYNAMIC_SIGN);
    if (dynamic) builder.advanceLexer();
    if (at(builder, IDENTIFIER)) builder.advanceLexer();
    if (at(builder, RBRACES)) builder.advanceLexer();
    else builder.error("}} expected");
    variable.done(dynamic ? DYNAMIC_VARIABLE : VARIABLE);
  }

  /**
   * For "Accept: a; b" the value element spans "a", ";" and "b"; a header with no colon gets no
   * value element.
   */
  private static void headerField(PsiBuilder builder) {
    PsiBuilder.Marker field = builder.mark();
    single(builder, HEADER_FIELD_NAME);
    if (at(builder, COLON)) builder.advanceLexer();
    linePart(builder, HEADER_FIELD_VALUE, FIELD_VALUE, SEMICOLON);
    field.done(HEADER_FIELD);
  }

  /**
   * After a boundary the lexer reads headers again, so each MULTIPART_FIELD takes a boundary, its
   * headers and its content; the closing boundary starts a last field with no headers.
   */
  private static void body(PsiBuilder builder) {
    if (at(builder, MESSAGE_BOUNDARY)) {
      PsiBuilder.Marker multipart = builder.mark();
      while (at(builder, MESSAGE_BOUNDARY)) {
        PsiBuilder.Marker field = builder.mark();
        builder.advanceLexer();
        while (at(builder, FIELD_NAME)) headerField(builder);
        messagesGroup(builder);
        field.done(MULTIPART_FIELD);
      }
      multipart.done(MULTIPART_MESSAGE);
    }
    else {
      messagesGroup(builder);
    }
  }

  /**
   * Text, variables and "<" inputs in any mix form one group; each run of text and variables
   * becomes one MESSAGE_BODY, split by each input file.
   */
  private static void messagesGroup(PsiBuilder builder) {
    if (!at(builder, MESSAGE_TEXT, LBRACES, INPUT_FILE_SIGN)) return;
    PsiBuilder.Marker group = builder.mark();
    while (at(builder, MESSAGE_TEXT, LBRACES, INPUT_FILE_SIGN)) {
      if (at(builder, INPUT_FILE_SIGN)) {
        PsiBuilder.Marker input = builder.mark();
        builder.advanceLexer();
        if (at(builder, INPUT_FILE_PATH)) single(builder, FILE_PATH);
        input.done(INPUT_FILE);
      }
      else {
        part(builder, MESSAGE_BODY, MESSAGE_TEXT);
      }
    }
    group.done(REQUEST_MESSAGES_GROUP);
  }

  /**
   * Called at RESPONSE_HANDLER_SIGN. The script body is one SCRIPT_BODY, and a script the lexer
   * ran to the end of the buffer gets a "%} expected" error.
   */
  private static void responseHandler(PsiBuilder builder) {
    PsiBuilder.Marker handler = builder.mark();
    builder.advanceLexer();
    if (at(builder, SCRIPT_START)) {
      PsiBuilder.Marker script = builder.mark();
      builder.advanceLexer();
      if (at(builder, SCRIPT_TEXT)) single(builder, SCRIPT_BODY);
      if (at(builder, SCRIPT_END)) builder.advanceLexer();
      else builder.error("%} expected");
      script.done(RESPONSE_SCRIPT);
    }
    else if (at(builder, RESPONSE_HANDLER_PATH)) single(builder, FILE_PATH);
    handler.done(RESPONSE_HANDLER);
  }
}
