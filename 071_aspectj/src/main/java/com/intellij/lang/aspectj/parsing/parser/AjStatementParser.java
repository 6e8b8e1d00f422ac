/*
 * Parses one "declare" statement into the marker the caller opened. An annotation kind builds the
 * matching inter-type annotation element: a colon, a pattern up to the next top-level colon, a
 * colon, then the annotation as a modifier list. A known plain kind is skipped up to ';' or '}'
 * and closed as UNSUPPORTED. Any other word drops the marker and marks the rest of the statement
 * as an error.
 */
package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.parsing.AjParser;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

/**
 * The "declare" statements of an aspect: "declare @type|@method|@constructor|@field: pattern : @Annotation;" become
 * the inter-type annotations; "declare parents|warning|error|soft|precedence: ...;" are kept as unsupported
 * elements.
 */
final class AjStatementParser {
  /**
   * Its keys also decide whether the annotation branch is taken.
   */
  private static final Map<IElementType, IElementType> ANNOTATION_KINDS = Map.of(
    AspectJTokenType.TYPE_KEYWORD, AspectJElementType.INTER_TYPE_TYPE_ANNOTATION,
    AspectJTokenType.METHOD_KEYWORD, AspectJElementType.INTER_TYPE_METHOD_ANNOTATION,
    AspectJTokenType.CONSTRUCTOR_KEYWORD, AspectJElementType.INTER_TYPE_CTOR_ANNOTATION,
    AspectJTokenType.FIELD_KEYWORD, AspectJElementType.INTER_TYPE_FIELD_ANNOTATION);

  private AjStatementParser() {
  }

  static PsiBuilder.Marker parseDeclare(PsiBuilder builder, PsiBuilder.Marker declaration) {
    // Steps over the current token, so the kind is the next token.
    builder.advanceLexer();

    IElementType elementType = AspectJElementType.UNSUPPORTED;
    // Both the '@' and the kind are checked before anything is consumed, so "declare @foo" falls
    // to the else branch, where '@' is no known kind and becomes an error.
    if (builder.getTokenType() == JavaTokenType.AT && ANNOTATION_KINDS.containsKey(builder.lookAhead(1))) {
      builder.advanceLexer();
      elementType = ANNOTATION_KINDS.get(builder.getTokenType());
      builder.advanceLexer();
      // A missing colon is reported but parsing goes on, so one slip does not lose the rest of the
      // statement.
      JavaParserUtil.expectOrError(builder, JavaTokenType.COLON, "expected.colon");
      // The pattern stops at the first colon outside parentheses, leaving it for the check below.
      AjParserUtil.parsePointcutExpression(builder, JavaTokenType.COLON);
      JavaParserUtil.expectOrError(builder, JavaTokenType.COLON, "expected.colon");
      AjParser.INSTANCE.getDeclarationParser().parseModifierList(builder);
    }
    else {
      IElementType kind = builder.getTokenType();
      if (kind == AspectJTokenType.PARENTS_KEYWORD || kind == AspectJTokenType.WARNING_KEYWORD || kind == AspectJTokenType.ERROR_KEYWORD ||
          kind == AspectJTokenType.SOFT_KEYWORD || kind == AspectJTokenType.PRECEDENCE_KEYWORD) {
        builder.advanceLexer();
      }
      else {
        // an unknown kind makes no statement: "declare" stays in the aspect and the rest of the statement is an error
        declaration.drop();
        PsiBuilder.Marker error = builder.mark();
        // Stops at '}' as well as ';', so a missing semicolon does not swallow the aspect's
        // closing brace; it also ends at the end of input.
        for (IElementType type; (type = builder.getTokenType()) != null && type != JavaTokenType.SEMICOLON && type != JavaTokenType.RBRACE; ) {
          builder.advanceLexer();
        }
        error.error(JavaErrorMessages.message("expected.identifier"));
        AjParserUtil.semicolon(builder);
        // Returns early, so the error path neither checks the semicolon a second time nor
        // completes the dropped marker.
        return declaration;
      }
      JavaParserUtil.expectOrError(builder, JavaTokenType.COLON, "expected.colon");
      // The body of a plain kind is not parsed; its tokens become plain children of the
      // UNSUPPORTED element.
      for (IElementType type; (type = builder.getTokenType()) != null && type != JavaTokenType.SEMICOLON && type != JavaTokenType.RBRACE; ) {
        builder.advanceLexer();
      }
    }

    AjParserUtil.semicolon(builder);
    // Closed after the semicolon, so the ';' lies inside the element.
    declaration.done(elementType);
    return declaration;
  }
}
