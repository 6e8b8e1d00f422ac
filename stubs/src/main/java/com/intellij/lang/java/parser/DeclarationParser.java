// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** Declarations: classes (interfaces, enums, annotation types), methods, constructors, fields and initializers. */
public class DeclarationParser {
  public enum Context {
    FILE, CLASS, CODE_BLOCK, ANNOTATION_INTERFACE
  }

  private static final TokenSet CLASS_KEYWORDS =
    TokenSet.create(JavaTokenType.CLASS_KEYWORD, JavaTokenType.INTERFACE_KEYWORD, JavaTokenType.ENUM_KEYWORD);

  private final JavaParser myParser;

  public DeclarationParser(JavaParser parser) {
    myParser = parser;
  }

  /** One declaration, or null (nothing taken) where none starts here. */
  public PsiBuilder.Marker parse(PsiBuilder builder, Context context) {
    PsiBuilder.Marker declaration = builder.mark();
    parseModifierList(builder);
    IElementType tokenType = builder.getTokenType();
    ReferenceParser references = myParser.getReferenceParser();

    if (CLASS_KEYWORDS.contains(tokenType) || tokenType == JavaTokenType.AT && builder.lookAhead(1) == JavaTokenType.INTERFACE_KEYWORD) {
      if (tokenType == JavaTokenType.AT) builder.advanceLexer();
      builder.advanceLexer();
      JavaParserUtil.expectOrError(builder, JavaTokenType.IDENTIFIER, "expected.identifier");
      references.parseTypeParameters(builder);
      references.parseReferenceList(builder, JavaTokenType.EXTENDS_KEYWORD, JavaElementType.EXTENDS_LIST, JavaTokenType.COMMA);
      references.parseReferenceList(builder, JavaTokenType.IMPLEMENTS_KEYWORD, JavaElementType.IMPLEMENTS_LIST, JavaTokenType.COMMA);
      if (builder.getTokenType() == JavaTokenType.LBRACE) parseClassBodyWithBraces(builder, false, tokenType == JavaTokenType.ENUM_KEYWORD);
      else JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lbrace"));
      declaration.done(JavaElementType.CLASS);
      return declaration;
    }
    if (tokenType == JavaTokenType.LBRACE && context != Context.FILE) {
      myParser.getStatementParser().parseCodeBlock(builder);
      declaration.done(JavaElementType.CLASS_INITIALIZER);
      return declaration;
    }

    references.parseTypeParameters(builder);
    boolean constructor = builder.getTokenType() == JavaTokenType.IDENTIFIER && builder.lookAhead(1) == JavaTokenType.LPARENTH;
    if (!constructor && references.parseType(builder, ReferenceParser.ELLIPSIS) == null) {
      declaration.rollbackTo();
      return null;
    }
    if (builder.getTokenType() != JavaTokenType.IDENTIFIER) {
      if (context == Context.FILE) {
        // a file's top level: left to the file parser, which marks the tokens as an error
        declaration.rollbackTo();
        return null;
      }
      // a type that no name follows makes no member: its modifiers and type stay in the body, before the error
      declaration.drop();
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.identifier"));
      return declaration;
    }
    builder.advanceLexer();
    if (builder.getTokenType() == JavaTokenType.LPARENTH) {
      parseParameterList(builder);
      eatBrackets(builder);
      references.parseReferenceList(builder, JavaTokenType.THROWS_KEYWORD, JavaElementType.THROWS_LIST, JavaTokenType.COMMA);
      if (JavaParserUtil.expect(builder, JavaTokenType.DEFAULT_KEYWORD)) myParser.getExpressionParser().parse(builder);
      if (!JavaParserUtil.expect(builder, JavaTokenType.SEMICOLON) && myParser.getStatementParser().parseCodeBlock(builder) == null) {
        JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lbrace.or.semicolon"));
      }
      declaration.done(JavaElementType.METHOD);
      return declaration;
    }
    eatBrackets(builder);
    if (JavaParserUtil.expect(builder, JavaTokenType.EQ) && myParser.getExpressionParser().parse(builder) == null) {
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.expression"));
    }
    // This stub puts every variable of "int a, b;" into one FIELD node, whereas the platform's
    // parser gives each variable its own field element.
    while (JavaParserUtil.expect(builder, JavaTokenType.COMMA)) {
      JavaParserUtil.expectOrError(builder, JavaTokenType.IDENTIFIER, "expected.identifier");
      eatBrackets(builder);
      if (JavaParserUtil.expect(builder, JavaTokenType.EQ)) myParser.getExpressionParser().parse(builder);
    }
    JavaParserUtil.expectOrError(builder, JavaTokenType.SEMICOLON, "expected.semicolon");
    declaration.done(JavaElementType.FIELD);
    return declaration;
  }

  private static void eatBrackets(PsiBuilder builder) {
    while (builder.getTokenType() == JavaTokenType.LBRACKET && builder.lookAhead(1) == JavaTokenType.RBRACKET) {
      builder.advanceLexer();
      builder.advanceLexer();
    }
  }

  public Pair<PsiBuilder.Marker, Boolean> parseModifierList(PsiBuilder builder) {
    return parseModifierList(builder, ElementType.MODIFIER_BIT_SET);
  }

  /** The modifiers of the set and the annotations (the list is there, empty, where there are none); true where any. */
  public Pair<PsiBuilder.Marker, Boolean> parseModifierList(PsiBuilder builder, TokenSet modifiers) {
    PsiBuilder.Marker list = builder.mark();
    boolean any = false;
    while (true) {
      IElementType tokenType = builder.getTokenType();
      if (modifiers.contains(tokenType)) {
        builder.advanceLexer();
      }
      else if (tokenType == JavaTokenType.AT && builder.lookAhead(1) == JavaTokenType.IDENTIFIER) {
        PsiBuilder.Marker annotation = builder.mark();
        builder.advanceLexer();
        myParser.getReferenceParser().parseJavaCodeReference(builder, false, false, false, false);
        // Each argument here is a bare expression node with no name-value pair around it, unlike
        // the platform, whose annotation parameter list holds name-value pairs.
        PsiBuilder.Marker arguments = builder.mark();
        if (JavaParserUtil.expect(builder, JavaTokenType.LPARENTH)) {
          if (builder.getTokenType() != JavaTokenType.RPARENTH) myParser.getExpressionParser().parse(builder);
          while (JavaParserUtil.expect(builder, JavaTokenType.COMMA)) myParser.getExpressionParser().parse(builder);
          JavaParserUtil.expectOrError(builder, JavaTokenType.RPARENTH, "expected.rparen");
        }
        arguments.done(JavaElementType.ANNOTATION_PARAMETER_LIST);
        annotation.done(JavaElementType.ANNOTATION);
      }
      else {
        break;
      }
      any = true;
    }
    list.done(JavaElementType.MODIFIER_LIST);
    return Pair.create(list, any);
  }

  /** "(Type name, final Type... rest)". */
  public PsiBuilder.Marker parseParameterList(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    if (JavaParserUtil.expectOrError(builder, JavaTokenType.LPARENTH, "expected.lparen") && builder.getTokenType() != JavaTokenType.RPARENTH) {
      do {
        PsiBuilder.Marker parameter = builder.mark();
        parseModifierList(builder);
        if (myParser.getReferenceParser().parseType(builder, ReferenceParser.ELLIPSIS) == null) {
          parameter.rollbackTo();
          JavaParserUtil.error(builder, JavaErrorMessages.message("expected.type"));
          break;
        }
        JavaParserUtil.expectOrError(builder, JavaTokenType.IDENTIFIER, "expected.identifier");
        eatBrackets(builder);
        parameter.done(JavaElementType.PARAMETER);
      }
      while (JavaParserUtil.expect(builder, JavaTokenType.COMMA));
    }
    JavaParserUtil.expectOrError(builder, JavaTokenType.RPARENTH, "expected.rparen");
    list.done(JavaElementType.PARAMETER_LIST);
    return list;
  }

  /** "{ declarations }", from the opening brace; enum constants are taken as expressions up to the first ';'. */
  public void parseClassBodyWithBraces(PsiBuilder builder, boolean isAnnotation, boolean isEnum) {
    // This stub makes each enum constant an expression node; the platform's parser makes each one
    // an enum constant element.
    builder.advanceLexer();
    if (isEnum) {
      while (builder.getTokenType() != null && builder.getTokenType() != JavaTokenType.RBRACE &&
             builder.getTokenType() != JavaTokenType.SEMICOLON) {
        if (myParser.getExpressionParser().parse(builder) == null) builder.advanceLexer();
        JavaParserUtil.expect(builder, JavaTokenType.COMMA);
      }
    }
    parseClassBodyDeclarations(builder, isAnnotation);
    JavaParserUtil.expectOrError(builder, JavaTokenType.RBRACE, "expected.rbrace");
  }

  /** The declarations of a class body, up to its closing brace or the end; tokens that start none are one error. */
  public void parseClassBodyDeclarations(PsiBuilder builder, boolean isAnnotation) {
    PsiBuilder.Marker invalid = null;
    for (IElementType type; (type = builder.getTokenType()) != null && type != JavaTokenType.RBRACE; ) {
      if (type == JavaTokenType.SEMICOLON) {
        builder.advanceLexer();
        continue;
      }
      PsiBuilder.Marker declaration = parse(builder, isAnnotation ? Context.ANNOTATION_INTERFACE : Context.CLASS);
      if (declaration != null) {
        if (invalid != null) {
          invalid.errorBefore(JavaErrorMessages.message("unexpected.token"), declaration);
          invalid = null;
        }
        continue;
      }
      if (invalid == null) invalid = builder.mark();
      builder.advanceLexer();
    }
    if (invalid != null) invalid.error(JavaErrorMessages.message("unexpected.token"));
  }
}
