package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeParser {
  //A special character marking that next string will contain serialized type. Do not attempt to parse or otherwise analyze string starting
  //with this character.
  public static final char SERIALIZED_TYPE_MARK = '\u001d';
  public static final String TYPEOF_IDENTIFIER = "#typeof";
  public static final String CONTEXTUAL_TYPEOF_IDENTIFIER = "#ctypeof";
  public static final String COMPONENT_OF_ITERABLE_IDENTIFIER = "#compof";
  public static final String REST_IDENTIFIER = "#restof";
  public static final String TYPE_LITERAL_KEY_PREFIX = "#literalkey";
  public static final String TAGGED_LITERAL_KEY_PREFIX = "#taggedliteralkey";
  public static final char SINGLE_TYPE_SPECIAL_CHAR = '\u0001';

  public static final String MODULE_PREFIX = "module:";
  public static final String EVENT_PREFIX = "event:";

  private static final String REST_PARAM_PREFIX = "...";


  private static class Chars {
    private static final char LPAREN = '(';
    private static final char RPAREN = ')';
    private static final char LBRACE = '{';
    private static final char RBRACE = '}';
    private static final char LBRACKET = '[';
    private static final char RBRACKET = ']';
    private static final char COMMA = ',';
    private static final char QUESTION = '?';
    private static final char EQ = '=';
    private static final char LT = '<';
    private static final char GT = '>';
    private static final char DOT = '.';
    private static final char EXCLAMATION = '!';
    private static final char COLON = ':';
  }

  private final @NotNull String myTypeString;
  private final JSTypeVisitor myVisitor;
  private final boolean myIsFromJSDoc;

  private int myCurrentOffset;
  private final @NotNull JSTypeSource mySource;
  private boolean myParsingFunction;

  public JSTypeParser(@NotNull String typeString, @NotNull JSTypeSource source) {
    this(typeString,source, false);
  }

  public JSTypeParser(@NotNull String typeString, @NotNull JSTypeSource source, boolean isFromJSDoc) {
    this(typeString, source, null, isFromJSDoc);
  }

  public JSTypeParser(@NotNull String typeString, JSTypeVisitor visitor) {
    this(typeString, JSTypeSource.EMPTY, visitor, true);
  }

  private JSTypeParser(@NotNull final String typeString, @NotNull JSTypeSource typeSource, @Nullable final JSTypeVisitor visitor, boolean isFromJSDoc) {
    myTypeString = typeString;
    myIsFromJSDoc = isFromJSDoc;
    mySource = typeSource;
    myVisitor = visitor;
    myCurrentOffset = 0;
  }

  @Nullable
  public JSType parse() {
    return parse(false);
  }

  @Nullable
  public JSType parse(boolean allowCommentAfterType) {
    return handleParseResult(parseComposite(true), allowCommentAfterType);
  }

  @Nullable
  public JSParameterTypeDecorator parseParameterType() {
    return parseParameterType(false);
  }

  @Nullable
  public JSParameterTypeDecorator parseParameterType(boolean allowCommentAfterType) {
    return handleParseResult(parseInnerParameterType(true), allowCommentAfterType);
  }

  @Nullable
  public JSType parseNamepath() {
    return handleParseResult(parseSingleType(true), false);
  }

  private <T> T handleParseResult(T result, boolean allowCommentAfterType) {
    if (allowCommentAfterType || myCurrentOffset == myTypeString.length()) {
      return result;
    }
    return null;
  }

  public int getTypeStringLength() {
    return myCurrentOffset;
  }

  @Nullable
  private JSParameterTypeDecorator parseInnerParameterType(boolean allowComma) {
    advanceSpaces();
    boolean rest = false;
    JSType type;
    if (startsWith(REST_PARAM_PREFIX)) {
      rest = true;
      advanceBy(REST_PARAM_PREFIX.length());
      advanceSpaces();
      char afterDotsChar;
      if (!hasSymbol() || (afterDotsChar = getSymbol()) == Chars.COMMA || afterDotsChar == Chars.RPAREN || afterDotsChar == Chars.RBRACE) {
        type = JSAnyType.get(mySource);
      }
      else {
        boolean parseBrackets = myParsingFunction && checkCurrentSymbol(Chars.LBRACKET);
        if (parseBrackets) {
          advance();
        }
        type = parseComposite(false);
        if (parseBrackets) {
          if (!checkCurrentSymbol(Chars.RBRACKET)) return null;
          advance();
        }
      }
    }
    else {
      type = parseComposite(allowComma);
    }

    advanceSpaces();
    boolean optional = false;
    if (hasSymbol()) {
      char symbol = getSymbol();
      if (symbol == Chars.QUESTION || symbol == Chars.EQ) {
        optional = true;
        advance();
        advanceSpaces();
        while (hasSymbol() && (getSymbol() == '\"' || StringUtil.isJavaIdentifierPart(getSymbol()))) {
          advance();
        }
      }
      else if (symbol == Chars.COMMA) {
        final int beforeComma = myCurrentOffset;
        advance();
        advanceSpaces();

        if (startsWith("optional")) {
          advanceBy("optional".length());
          optional = true;
        } else {
          myCurrentOffset = beforeComma;
        }
      }
    }
    advanceSpaces();

    return type == null && !optional && !rest ? null : new JSParameterTypeDecoratorImpl(type, optional, rest, mySource.isStrict());
  }


  private JSType parseComposite(boolean allowComma) {
    return parseComposite(allowComma, "|/", true);
  }

  @Nullable
  private JSType parseComposite(boolean allowComma, @NotNull String delimiters, boolean isUnion) {
    advanceSpaces();
    if (!hasSymbol()) return null;
    JSType type = parseTypeFromComposite(isUnion);
    advanceSpaces();
    List<JSType> addedUnionOptions = null;
    while (hasSymbol() && (delimiters.indexOf(getSymbol()) != -1 || (allowComma && Chars.COMMA == getSymbol()))) {
      final int commaOffset = Chars.COMMA != getSymbol() ? -1 : myCurrentOffset;
      advance();
      if (addedUnionOptions == null) {
        addedUnionOptions = new ArrayList<>();
      }
      final JSType unionOption = parseTypeFromComposite(isUnion);
      if (unionOption != null) {
        advanceSpaces();
        if (commaOffset >= 0 &&
            unionOption instanceof JSTypeImpl && "optional".equals(unionOption.getTypeText(JSType.TypeTextFormat.SIMPLE))) {
          myCurrentOffset = commaOffset;
          break;
        } else {
          addedUnionOptions.add(unionOption);
        }
      }
    }
    if (addedUnionOptions != null && !addedUnionOptions.isEmpty()) {
      if (type != null) {
        addedUnionOptions.add(0, type);
      }
      type = isUnion
             ? JSCompositeTypeFactory.createUnionType(mySource, addedUnionOptions)
             : JSCompositeTypeFactory.createIntersectionType(addedUnionOptions, mySource);
    }
    return type;
  }

  private JSType parseTypeFromComposite(boolean isUnion) {
    if(isUnion) {
      return parseComposite(false, "&", false);
    }
    return parseType();
  }

  @Nullable
  private JSType parseType() {
    advanceSpaces();
    if (!hasSymbol()) return null;
    JSType type;
    if (!myIsFromJSDoc && getSymbol() == SERIALIZED_TYPE_MARK) {
      StringCharacterIterator inputStream = new StringCharacterIterator(myTypeString, myCurrentOffset);
      try {
        type = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(mySource, inputStream);
        myCurrentOffset = inputStream.getIndex();
        return type;
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        Logger.getInstance(JSTypeUtils.class)
          .error("Can't deserialize type", e, new Attachment("type", StringUtil.escapeStringCharacters(myTypeString)));
        return null;
      }
    }
    char c = getSymbol();
    if (c == Chars.LBRACE) {
      type = parseRecordType();
      if (type == null) {
        return null;
      }
    }
    else if (c == Chars.LPAREN) {
      advance();
      type = parseComposite(true);
      advanceSpaces();
      if (!hasSymbol() || getSymbol() != Chars.RPAREN) {
        return null;
      }
      advance();
    } else if (c == Chars.LBRACKET) {
      advance();
      type = parseComposite(true);
      advanceSpaces();
      if (!hasSymbol() || getSymbol() != Chars.RBRACKET) {
        return null;
      }
      advance();
      type = new JSArrayTypeImpl(type, mySource);
    } else if(c == 'f' && startsWith("function")) {
      final int funcStartOffset = myCurrentOffset;
      advanceBy("function".length());
      advanceSpaces();

      if(hasSymbol() && (getSymbol() == Chars.COLON || getSymbol() == Chars.LPAREN)) {
        final Pair<@NotNull JSFunctionTypeImpl, @Nullable JSType> functionTypes = parseFunctionAfterKeyword();
        if(functionTypes != null && functionTypes.second != null) {
          final List<JSRecordType.TypeMember> members = new ArrayList<>(2);
          addMembersFromFunctionParsingResult(functionTypes, members);
          type = new JSRecordTypeImpl(mySource, members);
        } else {
          type = functionTypes != null ? functionTypes.first : null;
        }
      } else {
        myCurrentOffset = funcStartOffset;
        type = parseSingleType(false);
      }
    } else if (isQuote(c)) {
      type = parseStringLiteralType();
    }
    else {
      type = parseSingleType(false);
    }

    boolean decorationsAdded;
    do {
      advanceSpaces();
      decorationsAdded = true;
      if (startsWith("[]")) {
        type = new JSArrayTypeImpl(type, mySource);
        advanceBy(2);
      }
      else if (checkCurrentSymbol(Chars.EXCLAMATION)) {
        type = addTypeDecoration(type, JSDecoratedType.TypeDecoration.JSDOC_NOTNULL);
        advance();
      }
      else if(checkCurrentSymbol(Chars.LT)) {
        advance();
        while (hasSymbol() && getSymbol() != Chars.GT) {
          final int typeStart = myCurrentOffset;
          type = addGenericArgument(type, parseComposite(false));
          advanceSpaces();
          if(checkCurrentSymbol(Chars.COMMA)) {
            advance();
            advanceSpaces();
          }
          if(typeStart == myCurrentOffset) return null;
        }
        if (!hasSymbol()) {
          return null;
        }
        advance();
      }
      else if(checkCurrentSymbol(Chars.DOT)) {
        advance();
      }
      else {
        decorationsAdded = false;
      }
    }
    while (decorationsAdded);
    return type;
  }

  private void addMembersFromFunctionParsingResult(@NotNull final Pair<@NotNull JSFunctionTypeImpl, @Nullable JSType> functionTypes, final List<JSRecordType.TypeMember> members) {
    if(functionTypes.first.getReturnType() != null)
      members.add(new JSRecordTypeImpl.CallSignatureImpl(false, functionTypes.first));
    if(functionTypes.second != null) {
      final JSFunctionTypeImpl newType = new JSFunctionTypeImpl(
        mySource, functionTypes.first.getParameters(),
        functionTypes.second, functionTypes.first.getThisType()
      );
      members.add(new JSRecordTypeImpl.CallSignatureImpl(true, newType));
    }
  }

  private JSRecordType parseRecordType() {
    ArrayList<JSRecordType.TypeMember> typeMembers = new ArrayList<>();
    advance();
    advanceSpaces();

    while (hasSymbol() && getSymbol() != Chars.RBRACE) {
      int labelStart = myCurrentOffset;
      if(checkCurrentSymbol(Chars.LPAREN)) {
        final Pair<JSFunctionTypeImpl, JSType> functionTypes = parseFunctionAfterKeyword();
        if(functionTypes != null) {
          addMembersFromFunctionParsingResult(functionTypes, typeMembers);
        }
      }
      else {
        boolean optional = false;
        final char startSymbol = getSymbol();
        boolean isSymbol = (startSymbol == Chars.LBRACKET && startsWith("[Symbol."));
        boolean isQuoted = isQuote(startSymbol);
        if(!isSymbol && !isQuoted && startSymbol == Chars.LBRACKET) {
          optional = true;
          advance();
          advanceSpaces();
        }

        labelStart = myCurrentOffset;
        if(isSymbol || isQuoted) advance();

        while(hasSymbol() && (StringUtil.isJavaIdentifierPart(getSymbol()) || Chars.DOT == getSymbol() ||
                               (isQuoted && getSymbol() != startSymbol))) {
          advance();
        }

        if(isSymbol && checkCurrentSymbol(Chars.RBRACKET)) advance();
        if(isQuoted && checkCurrentSymbol(startSymbol)) advance();

        String recordLabel = myTypeString.substring(labelStart, myCurrentOffset);
        if(isQuoted) recordLabel = JSStringUtil.unquoteAndUnescapeString(recordLabel);

        advanceSpaces();
        if(optional && checkCurrentSymbol(Chars.RBRACKET)) {
          advance();
          advanceSpaces();
        }

        if (optional || isQuoted || !"new".equals(recordLabel) ||
            !checkCurrentSymbol(Chars.LPAREN)) {
          JSParameterTypeDecorator recordPropertyType = null;

          if(checkCurrentSymbol(Chars.QUESTION)) {
            optional = true;
            advance();
            advanceSpaces();
          }

          if (checkCurrentSymbol(Chars.COLON)) {
            advance();
            advanceSpaces();
            recordPropertyType = parseInnerParameterType(false);
            advanceSpaces();
          }
          optional |= recordPropertyType != null && recordPropertyType.isOptional();
          JSType type = recordPropertyType != null ? recordPropertyType.getSimpleType() : null;
          typeMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(recordLabel, type, optional, false));
          if (myVisitor != null) {
            myVisitor.visitRecordProperty(labelStart, recordLabel, type != null ? type.getTypeText() : null);
          }
        }
        else {
          final Pair<JSFunctionTypeImpl, JSType> functionTypes = parseFunctionAfterKeyword();
          if(functionTypes != null) {
            typeMembers.add(new JSRecordTypeImpl.CallSignatureImpl(true, functionTypes.first));
          }
        }
      }

      if(hasSymbol() && getSymbol() == Chars.COMMA) {
        advance();
        advanceSpaces();
      }
      if(labelStart == myCurrentOffset) {
        break;
      }
    }

    if (!hasSymbol() || getSymbol() != Chars.RBRACE) {
      return null;
    }
    advance();
    return new JSRecordTypeImpl(mySource, typeMembers);
  }

  //parse string literal type
  @Nullable
  private JSStringLiteralTypeImpl parseStringLiteralType() {
    String literalValue = parseStringLiteral();
    return literalValue == null ? null : new JSStringLiteralTypeImpl(literalValue, false, mySource);
  }

  @Nullable
  private String parseStringLiteral() {
    char quote = getSymbol();
    advance();
    final int literalStart = myCurrentOffset;

    boolean screened = false;
    while(hasSymbol()) {
      char c = getSymbol();
      if (c == '\\') {
        screened = !screened;
      }
      else if (!screened && c == quote) {
        advance();
        return myTypeString.substring(literalStart, myCurrentOffset - 1);
      }
      else {
        // an escape only applies to the character right after the backslash
        screened = false;
      }
      advance();
    }
    return null;
  }

  @Nullable
  private JSType addTypeDecoration(@Nullable JSType type, JSDecoratedType.TypeDecoration decoration) {
    if (type == null) return null;
    JSDecoratedTypeImpl decoratedType;
    if (type instanceof JSDecoratedTypeImpl) {
      EnumSet<JSDecoratedType.TypeDecoration> decorations = EnumSet.copyOf(((JSDecoratedTypeImpl)type).getDecorations());
      decorations.add(decoration);
      decoratedType = new JSDecoratedTypeImpl(mySource, ((JSDecoratedTypeImpl)type).getType(), decorations);
    } else {
      decoratedType = new JSDecoratedTypeImpl(mySource, type, EnumSet.of(decoration));
    }
    return decoratedType;
  }

  @Nullable
  private JSType addGenericArgument(final JSType type, final JSType genericArgument) {
    if (type == null || genericArgument == null) return null;
    if(type instanceof JSGenericTypeImpl) {
      final List<JSType> arguments = ((JSGenericTypeImpl)type).getArguments();
      final List<JSType> newArgs = new ArrayList<>(arguments);
      newArgs.add(genericArgument);
      return new JSGenericTypeImpl(type.getSource(), ((JSGenericTypeImpl)type).getType(), newArgs);
    } else {
      return new JSGenericTypeImpl(mySource, type, genericArgument);
    }
  }

  @Nullable
  private Pair<@NotNull JSFunctionTypeImpl, @Nullable JSType> parseFunctionAfterKeyword() {
    final List<JSParameterTypeDecorator> decorators = new SmartList<>();
    JSType newType = null;
    JSType thisType = null;
    myParsingFunction = true;
    if (checkCurrentSymbol(Chars.LPAREN)) {
      advance();
      advanceSpaces();
      while (hasSymbol() && getSymbol() != Chars.RPAREN) {
        final int paramStart = myCurrentOffset;
        while(hasSymbol() && StringUtil.isJavaIdentifierPart(getSymbol())) advance();
        final int identifierEnd = myCurrentOffset;
        advanceSpaces();
        String recordLabel = null;

        if(checkCurrentSymbol(Chars.COLON)) {
          advance();
          recordLabel = myTypeString.substring(paramStart, identifierEnd);
        } else {
          myCurrentOffset = paramStart;
        }

        JSParameterTypeDecorator paramTypeDecorator = parseInnerParameterType(false);
        final JSType paramType = paramTypeDecorator != null ? paramTypeDecorator.getSimpleType() : null;
        if("this".equals(recordLabel)) {
          thisType = paramType;
        }
        else if("new".equals(recordLabel)) {
          newType = paramType;
        }
        else {
          boolean optional = paramTypeDecorator != null && paramTypeDecorator.isOptional();
          boolean rest = paramTypeDecorator!= null && paramTypeDecorator.isRest();
          final JSParameterTypeDecoratorImpl decorator = new JSParameterTypeDecoratorImpl(recordLabel, paramType, optional, rest, true);
          decorators.add(decorator);
        }
        advanceSpaces();
        if (checkCurrentSymbol(Chars.COMMA)) {
          advance();
          advanceSpaces();
        }
        if (myCurrentOffset == paramStart) return null;
      }
      if (!hasSymbol()) return null;
      advance();
    }
    advanceSpaces();
    JSType returnType = null;
    if(checkCurrentSymbol(Chars.COLON)) {
      advance();
      returnType = parseType();
    }
    return Pair.create(new JSFunctionTypeImpl(mySource, decorators, returnType, thisType), newType);
  }

  @Nullable
  private JSType parseSingleType(boolean isNamepathOnly) {
    advanceSpaces();
    final char c = hasSymbol() ? getSymbol() : (char)0;
    if (c == Chars.QUESTION) {
      advance();
      advanceSpaces();
      int afterQuestOffset = myCurrentOffset;
      JSType type = parseType();
      return type == null && afterQuestOffset == myCurrentOffset
             ? JSUnknownType.JS_INSTANCE
             : addTypeDecoration(type, JSDecoratedType.TypeDecoration.JSDOC_NULLABLE);
    }
    if (c == Chars.EXCLAMATION) {
      advance();
      JSType type = parseType();
      return addTypeDecoration(type, JSDecoratedType.TypeDecoration.JSDOC_NOTNULL);
    }
    if (c == '*') {
      advance();
      return JSAnyType.get(mySource);
    }

    int typeTextStartOffset = myCurrentOffset;
    JSContext jsContext = JSContext.INSTANCE;
    if (c == 't' && startsWith("typeof ")) {
      advanceBy("typeof".length());
      advanceSpaces();
      if (hasSymbol() && getSymbol() == 'i' && startsWith("import(")) {
        return parseImportType(typeTextStartOffset);
      } else if (hasSymbol() && StringUtil.isJavaIdentifierPart(getSymbol())) {
        jsContext = JSContext.STATIC;
        typeTextStartOffset = myCurrentOffset;
      }
      else {
        myCurrentOffset = typeTextStartOffset;
      }
    } else if (c == 'i' && startsWith("import(")) {
      return parseImportType(typeTextStartOffset);
    }

    final Matcher matcher =
      (isNamepathOnly ? JSDocumentationUtils.NAMEPATH_PATTERN : JSDocumentationUtils.NAMEPATH_IN_TYPE_PATTERN).matcher(myTypeString.substring(typeTextStartOffset));
    if (matcher.lookingAt()) {
      int typeTextEndOffset = fixGenericArgumentPosition(typeTextStartOffset + matcher.end());
      return createTypeForOffsets(typeTextStartOffset, typeTextEndOffset, jsContext);
    }
    return null;
  }

  private int fixGenericArgumentPosition(int typeTextEndOffset) {
    if (typeTextEndOffset < myTypeString.length() && myTypeString.charAt(typeTextEndOffset) == Chars.LT &&
        typeTextEndOffset > 0 && myTypeString.charAt(typeTextEndOffset - 1) == Chars.DOT) {
      --typeTextEndOffset;
    }
    return typeTextEndOffset;
  }

  @Nullable
  private JSType createTypeForOffsets(int typeTextStartOffset, int typeTextEndOffset, @NotNull JSContext jsContext) {
    assert typeTextEndOffset >= typeTextStartOffset;
    myCurrentOffset = typeTextEndOffset;
    if (typeTextEndOffset > typeTextStartOffset) {
      String name = myTypeString.substring(typeTextStartOffset, typeTextEndOffset);
      if (name.charAt(name.length() - 1) == Chars.DOT) jsContext = JSContext.STATIC;
      boolean isTypeScript = mySource.getLanguage() == JSTypeSource.SourceLanguage.TS;
      JSType type = isTypeScript && "any".equals(name) ? JSAnyType.get(mySource) :
                    isTypeScript && "unknown".equals(name) ? JSUnknownType.TS_INSTANCE :
                    JSNamedTypeFactory.createType(name, mySource, JSTypeContext.fromJSContext(jsContext), myIsFromJSDoc);
      if (myVisitor != null) {
        myVisitor.visitSingleType(typeTextStartOffset, type, name);
      }
      return type;
    }
    return null;
  }

  @Nullable
  private JSType parseImportType(int identifierStartOffset) {
    advanceBy("import(".length());
    while (hasSymbol() && getSymbol() != Chars.RPAREN) {
      advance();
    }
    if (!checkCurrentSymbol(Chars.RPAREN)) {
      return null;
    }
    advance();
    int typeTextEndOffset = myCurrentOffset;
    if (checkCurrentSymbol(Chars.DOT) && !startsWith(".<")) {
      advance();
      int startNamespaceMatching = myCurrentOffset;
      final Matcher matcher = JSDocumentationUtils.NAMEPATH_IN_TYPE_PATTERN.matcher(myTypeString.substring(myCurrentOffset));
      if (!matcher.lookingAt()) {
        return null;
      }
      typeTextEndOffset = startNamespaceMatching + matcher.end();
    }
    typeTextEndOffset = fixGenericArgumentPosition(typeTextEndOffset);
    return createTypeForOffsets(identifierStartOffset, typeTextEndOffset, JSContext.INSTANCE);
  }

  private static boolean isQuote(char c) {
    return c == '\"' || c == '\'';
  }

  private char getSymbol() {
    return myTypeString.charAt(myCurrentOffset);
  }

  private boolean checkCurrentSymbol(char ch) {
    return hasSymbol() && getSymbol() == ch;
  }

  private void advance() {
    ++myCurrentOffset;
  }

  private void advanceBy(int c) {
    myCurrentOffset += c;
  }

  private boolean hasSymbol() {
    return myCurrentOffset < myTypeString.length();
  }

  private boolean startsWith(String prefix) {
    return myTypeString.startsWith(prefix, myCurrentOffset);
  }

  private void advanceSpaces() {
    while (myCurrentOffset < myTypeString.length() && StringUtil.isWhiteSpace(getSymbol())) advance();
  }

}
