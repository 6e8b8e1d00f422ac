// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;

/** Types, (qualified) references with their type arguments, type parameters and reference lists. */
public class ReferenceParser {
  public static final int EAT_LAST_DOT = 0x01;
  public static final int ELLIPSIS = 0x02;
  public static final int WILDCARD = 0x04;

  private final JavaParser myParser;

  public ReferenceParser(JavaParser parser) {
    myParser = parser;
  }

  /** A type: a primitive or a reference with its type arguments, then array brackets (and "..." where allowed). */
  public PsiBuilder.Marker parseType(PsiBuilder builder, int flags) {
    // This stub takes no annotations on a type, unlike the platform's parser, which accepts type
    // annotations before a type name.
    IElementType tokenType = builder.getTokenType();
    PsiBuilder.Marker type = builder.mark();
    if (ElementType.PRIMITIVE_TYPE_BIT_SET.contains(tokenType)) {
      builder.advanceLexer();
    }
    else if (tokenType == JavaTokenType.QUEST && (flags & WILDCARD) != 0) {
      builder.advanceLexer();
      if (JavaParserUtil.expect(builder, JavaTokenType.EXTENDS_KEYWORD) || JavaParserUtil.expect(builder, JavaTokenType.SUPER_KEYWORD)) {
        if (parseType(builder, 0) == null) JavaParserUtil.error(builder, JavaErrorMessages.message("expected.type"));
      }
      type.done(JavaElementType.TYPE);
      return type;
    }
    else if (parseJavaCodeReference(builder, false, true, false, false) == null) {
      type.rollbackTo();
      return null;
    }
    while (builder.getTokenType() == JavaTokenType.LBRACKET && builder.lookAhead(1) == JavaTokenType.RBRACKET) {
      builder.advanceLexer();
      builder.advanceLexer();
    }
    if ((flags & ELLIPSIS) != 0) JavaParserUtil.expect(builder, JavaTokenType.ELLIPSIS);
    type.done(JavaElementType.TYPE);
    return type;
  }

  /** A reference "a.b.C" (each qualifier its own reference node), with type arguments where the flag allows them. */
  public PsiBuilder.Marker parseJavaCodeReference(PsiBuilder builder, boolean eatLastDot, boolean parameterList, boolean isNew,
                                                  boolean diamonds) {
    // In this stub eatLastDot, isNew and diamonds change nothing, whereas the platform's parser,
    // for one, takes a trailing dot when eatLastDot is set.
    if (builder.getTokenType() != JavaTokenType.IDENTIFIER) return null;
    PsiBuilder.Marker reference = builder.mark();
    builder.advanceLexer();
    parseReferenceParameterList(builder, parameterList);
    reference.done(JavaElementType.JAVA_CODE_REFERENCE);
    while (builder.getTokenType() == JavaTokenType.DOT && builder.lookAhead(1) == JavaTokenType.IDENTIFIER) {
      PsiBuilder.Marker qualified = reference.precede();
      builder.advanceLexer();
      builder.advanceLexer();
      parseReferenceParameterList(builder, parameterList);
      qualified.done(JavaElementType.JAVA_CODE_REFERENCE);
      reference = qualified;
    }
    return reference;
  }

  private void parseReferenceParameterList(PsiBuilder builder, boolean allowed) {
    PsiBuilder.Marker list = builder.mark();
    if (allowed && JavaParserUtil.expect(builder, JavaTokenType.LT)) {
      do {
        if (builder.getTokenType() == JavaTokenType.GT) break;
        if (parseType(builder, WILDCARD) == null) {
          JavaParserUtil.error(builder, JavaErrorMessages.message("expected.type"));
          break;
        }
      }
      while (JavaParserUtil.expect(builder, JavaTokenType.COMMA));
      JavaParserUtil.expectOrError(builder, JavaTokenType.GT, "expected.gt");
    }
    list.done(JavaElementType.REFERENCE_PARAMETER_LIST);
  }

  /** The type parameters "&lt;T extends A &amp; B, U&gt;"; the list is there, empty, where there are none. */
  public PsiBuilder.Marker parseTypeParameters(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    if (JavaParserUtil.expect(builder, JavaTokenType.LT)) {
      do {
        PsiBuilder.Marker parameter = builder.mark();
        if (!JavaParserUtil.expectOrError(builder, JavaTokenType.IDENTIFIER, "expected.identifier")) {
          parameter.drop();
          break;
        }
        PsiBuilder.Marker bounds = builder.mark();
        if (JavaParserUtil.expect(builder, JavaTokenType.EXTENDS_KEYWORD)) {
          do {
            if (parseJavaCodeReference(builder, false, true, false, false) == null) {
              JavaParserUtil.error(builder, JavaErrorMessages.message("expected.identifier"));
              break;
            }
          }
          while (JavaParserUtil.expect(builder, JavaTokenType.AND));
        }
        bounds.done(JavaElementType.EXTENDS_BOUND_LIST);
        parameter.done(JavaElementType.TYPE_PARAMETER);
      }
      while (JavaParserUtil.expect(builder, JavaTokenType.COMMA));
      JavaParserUtil.expectOrError(builder, JavaTokenType.GT, "expected.gt");
    }
    list.done(JavaElementType.TYPE_PARAMETER_LIST);
    return list;
  }

  /** A list of references after the start keyword, split by the delimiter; the list is there, empty, without the keyword. */
  public boolean parseReferenceList(PsiBuilder builder, IElementType start, IElementType type, IElementType delimiter) {
    PsiBuilder.Marker list = builder.mark();
    boolean any = false;
    if (JavaParserUtil.expect(builder, start)) {
      do {
        if (parseJavaCodeReference(builder, false, true, false, false) == null) {
          JavaParserUtil.error(builder, JavaErrorMessages.message("expected.identifier"));
          break;
        }
        any = true;
      }
      while (JavaParserUtil.expect(builder, delimiter));
    }
    list.done(type);
    return any;
  }
}
