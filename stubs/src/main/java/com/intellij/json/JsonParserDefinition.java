// Stand-in for the host platform: only what the parts call.
package com.intellij.json;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonNumberLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.json.JsonElementTypes.*;

/**
 * The host's definition of JSON files (with the comments, single-quoted strings and bare names the host's JSON allows):
 * a plain lexer and recursive parser make the tree of objects, arrays, properties and literals, errors in place.
 */
public class JsonParserDefinition implements ParserDefinition {
  private static final TokenSet WHITE_SPACES = TokenSet.create(WHITE_SPACE);
  private static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, BLOCK_COMMENT);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(DOUBLE_QUOTED_STRING, SINGLE_QUOTED_STRING);
  }

  @Override
  public Lexer createLexer(com.intellij.openapi.project.Project project) {
    return new JsonLexer();
  }

  @Override
  public PsiParser createParser(com.intellij.openapi.project.Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      // Only one top-level value is parsed here, and each later token becomes an "unexpected
      // token" error; the host's JSON grammar takes a sequence of values, so getAllTopLevelValues
      // can give several there but at most one in this stub.
      if (!builder.eof()) parseValue(builder);
      while (!builder.eof()) {
        PsiBuilder.Marker extra = builder.mark();
        builder.advanceLexer();
        extra.error("unexpected token");
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  private static void parseValue(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker value = builder.mark();
    if (type == L_CURLY) {
      builder.advanceLexer();
      parseList(builder, R_CURLY, true);
      value.done(OBJECT);
    }
    else if (type == L_BRACKET) {
      builder.advanceLexer();
      parseList(builder, R_BRACKET, false);
      value.done(ARRAY);
    }
    else if (type == DOUBLE_QUOTED_STRING || type == SINGLE_QUOTED_STRING) {
      builder.advanceLexer();
      value.done(STRING_LITERAL);
    }
    else if (type == NUMBER) {
      builder.advanceLexer();
      value.done(NUMBER_LITERAL);
    }
    else if (type == TRUE || type == FALSE) {
      builder.advanceLexer();
      value.done(BOOLEAN_LITERAL);
    }
    else if (type == NULL) {
      builder.advanceLexer();
      value.done(NULL_LITERAL);
    }
    else if (type == IDENTIFIER) {
      builder.advanceLexer();
      value.done(REFERENCE_EXPRESSION);
    }
    else {
      if (!builder.eof()) builder.advanceLexer();
      value.error("value expected");
    }
  }

  /** The entries up to the closing token: properties of an object, values of an array. */
  private static void parseList(PsiBuilder builder, IElementType close, boolean properties) {
    while (!builder.eof() && builder.getTokenType() != close) {
      if (properties) parseProperty(builder);
      else parseValue(builder);
      if (builder.getTokenType() == COMMA) builder.advanceLexer();
      else if (builder.getTokenType() != close) {
        builder.error("',' or '" + (properties ? "}" : "]") + "' expected");
        if (builder.getTokenType() == R_CURLY || builder.getTokenType() == R_BRACKET) return;
      }
    }
    if (builder.getTokenType() == close) builder.advanceLexer();
    else builder.error("'" + (properties ? "}" : "]") + "' expected");
  }

  private static void parseProperty(PsiBuilder builder) {
    PsiBuilder.Marker property = builder.mark();
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker name = builder.mark();
    if (type == DOUBLE_QUOTED_STRING || type == SINGLE_QUOTED_STRING) {
      builder.advanceLexer();
      name.done(STRING_LITERAL);
    }
    else if (type == IDENTIFIER || type == NUMBER || type == TRUE || type == FALSE || type == NULL) {
      builder.advanceLexer();
      name.done(REFERENCE_EXPRESSION);
    }
    else {
      name.drop();
      builder.advanceLexer();
      property.error("property name expected");
      return;
    }
    if (builder.getTokenType() == COLON) {
      builder.advanceLexer();
      if (builder.eof() || builder.getTokenType() == COMMA || builder.getTokenType() == R_CURLY) builder.error("value expected");
      else parseValue(builder);
    }
    else builder.error("':' expected");
    property.done(PROPERTY);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == OBJECT) return new ObjectImpl(node);
    if (type == ARRAY) return new ArrayImpl(node);
    if (type == PROPERTY) return new PropertyImpl(node);
    if (type == STRING_LITERAL) return new StringLiteralImpl(node);
    if (type == NUMBER_LITERAL) return new NumberLiteralImpl(node);
    if (type == BOOLEAN_LITERAL) return new BooleanLiteralImpl(node);
    // Null literals get only the plain literal class, and reference expressions fall to the plain
    // value class below, so neither implements the host's JsonNullLiteral or
    // JsonReferenceExpression as the host's elements do.
    if (type == NULL_LITERAL) return new LiteralImpl(node);
    return new ValueImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new FileImpl(viewProvider);
  }

  private static <T> List<T> children(PsiElement element, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (type.isInstance(child)) result.add(type.cast(child));
    }
    return result;
  }

  /** A JSON file: its one top-level value. */
  public static class FileImpl extends PsiFileBase implements JsonFile {
    public FileImpl(FileViewProvider viewProvider) {
      super(viewProvider, JsonLanguage.INSTANCE);
    }

    @Override
    public JsonValue getTopLevelValue() {
      List<JsonValue> values = children(this, JsonValue.class);
      return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public List<JsonValue> getAllTopLevelValues() {
      return children(this, JsonValue.class);
    }

    @Override
    public com.intellij.openapi.fileTypes.FileType getFileType() {
      com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
      return file != null ? file.getFileType() : JsonFileType.INSTANCE;
    }
  }

  public static class ValueImpl extends ASTWrapperPsiElement implements JsonValue {
    public ValueImpl(ASTNode node) {
      super(node);
    }
  }

  public static class ObjectImpl extends ValueImpl implements JsonObject {
    public ObjectImpl(ASTNode node) {
      super(node);
    }

    @Override
    public List<JsonProperty> getPropertyList() {
      return children(this, JsonProperty.class);
    }
  }

  public static class ArrayImpl extends ValueImpl implements JsonArray {
    public ArrayImpl(ASTNode node) {
      super(node);
    }

    @Override
    public List<JsonValue> getValueList() {
      return children(this, JsonValue.class);
    }
  }

  /** A property: its name (a string or a bare word) and its value after the colon. */
  public static class PropertyImpl extends ASTWrapperPsiElement implements JsonProperty {
    public PropertyImpl(ASTNode node) {
      super(node);
    }

    public JsonValue getNameElement() {
      List<JsonValue> values = children(this, JsonValue.class);
      return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public String getName() {
      JsonValue name = getNameElement();
      return name instanceof JsonStringLiteral ? ((JsonStringLiteral)name).getValue() : name == null ? "" : name.getText();
    }

    @Override
    public JsonValue getValue() {
      List<JsonValue> values = children(this, JsonValue.class);
      return values.size() < 2 ? null : values.get(1);
    }
  }

  public static class LiteralImpl extends ValueImpl implements JsonLiteral {
    public LiteralImpl(ASTNode node) {
      super(node);
    }
  }

  public static class NumberLiteralImpl extends LiteralImpl implements JsonNumberLiteral {
    public NumberLiteralImpl(ASTNode node) {
      super(node);
    }
  }

  public static class BooleanLiteralImpl extends LiteralImpl implements JsonBooleanLiteral {
    public BooleanLiteralImpl(ASTNode node) {
      super(node);
    }
  }

  /** A string literal: its value is its text without the quotes, escapes read. */
  public static class StringLiteralImpl extends LiteralImpl implements JsonStringLiteral {
    public StringLiteralImpl(ASTNode node) {
      super(node);
    }

    @Override
    public String getValue() {
      String text = getText();
      if (text.length() < 2) return "";
      boolean closed = text.charAt(text.length() - 1) == text.charAt(0) && text.charAt(text.length() - 2) != '\\';
      String body = text.substring(1, closed ? text.length() - 1 : text.length());
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < body.length(); i++) {
        char c = body.charAt(i);
        if (c != '\\' || i + 1 >= body.length()) {
          out.append(c);
          continue;
        }
        char next = body.charAt(++i);
        switch (next) {
          case 'n' -> out.append('\n');
          case 't' -> out.append('\t');
          case 'r' -> out.append('\r');
          case 'b' -> out.append('\b');
          case 'f' -> out.append('\f');
          case 'u' -> {
            if (i + 4 < body.length() && body.substring(i + 1, i + 5).chars().allMatch(ch -> Character.digit(ch, 16) >= 0)) {
              out.append((char)Integer.parseInt(body.substring(i + 1, i + 5), 16));
              i += 4;
            }
            else out.append(next);
          }
          default -> out.append(next);
        }
      }
      return out.toString();
    }
  }

  /** JSON's tokens; a string runs to its closing quote or the line's end. */
  static final class JsonLexer extends Lexer {
    private CharSequence myBuffer = "";
    private int myEnd;
    private int myStart;
    private int myTokenEnd;
    private IElementType myType;

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myEnd = endOffset;
      myTokenEnd = startOffset;
      advance();
    }

    @Override
    public IElementType getTokenType() {
      return myType;
    }

    @Override
    public int getTokenStart() {
      return myStart;
    }

    @Override
    public int getTokenEnd() {
      return myTokenEnd;
    }

    @Override
    public CharSequence getBufferSequence() {
      return myBuffer;
    }

    @Override
    public int getBufferEnd() {
      return myEnd;
    }

    @Override
    public void advance() {
      myStart = myTokenEnd;
      if (myStart >= myEnd) {
        myType = null;
        return;
      }
      int i = myStart;
      char c = myBuffer.charAt(i);
      if (Character.isWhitespace(c)) {
        while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
        myType = WHITE_SPACE;
      }
      else if (c == '/' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '/') {
        while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
        myType = LINE_COMMENT;
      }
      else if (c == '/' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '*') {
        i += 2;
        while (i < myEnd && !(myBuffer.charAt(i) == '*' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '/')) i++;
        i = Math.min(myEnd, i + 2);
        myType = BLOCK_COMMENT;
      }
      else if (c == '"' || c == '\'') {
        i++;
        while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
        if (i < myEnd && myBuffer.charAt(i) == c) i++;
        myType = c == '"' ? DOUBLE_QUOTED_STRING : SINGLE_QUOTED_STRING;
      }
      else if (c == '-' || c == '+' || Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
        i++;
        while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.' ||
                             (myBuffer.charAt(i) == '-' || myBuffer.charAt(i) == '+') && Character.toLowerCase(myBuffer.charAt(i - 1)) == 'e')) i++;
        myType = NUMBER;
      }
      else if (Character.isJavaIdentifierStart(c)) {
        while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
        String word = myBuffer.subSequence(myStart, i).toString();
        myType = word.equals("true") ? TRUE : word.equals("false") ? FALSE : word.equals("null") ? NULL : IDENTIFIER;
      }
      else {
        i++;
        myType = c == '{' ? L_CURLY : c == '}' ? R_CURLY : c == '[' ? L_BRACKET : c == ']' ? R_BRACKET : c == ',' ? COMMA : c == ':' ? COLON : BAD_CHARACTER;
      }
      myTokenEnd = i;
    }
  }
}
