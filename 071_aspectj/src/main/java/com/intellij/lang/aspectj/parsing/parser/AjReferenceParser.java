package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.parsing.AjParser;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.java.parser.ReferenceParser;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Nullable;

/**
 * The "Target." of an inter-type declaration, with the member's name after it.
 */
final class AjReferenceParser {
  private static final TokenSet QUALIFIER_FOLLOWERS = TokenSet.create(JavaTokenType.DOT, JavaTokenType.LT);

  private AjReferenceParser() {
  }

  /**
   * "pkg.Target&lt;T&gt;" as an inter-type reference (the target type), then the dot and the name after it: "new" for
   * a constructor, else an identifier. Where the tokens are not of this form, nothing is taken and the result is null.
   */
  @Nullable
  static PsiBuilder.Marker parseInterTypeReference(PsiBuilder builder, boolean isConstructor) {
    PsiBuilder.Marker reference = builder.mark();
    PsiBuilder.Marker type = builder.mark();
    PsiBuilder.Marker qualifier = null;
    while (true) {
      PsiBuilder.Marker element = qualifier == null ? builder.mark() : qualifier.precede();
      if (builder.getTokenType() != JavaTokenType.IDENTIFIER) {
        reference.rollbackTo();
        return null;
      }
      builder.advanceLexer();
      if (!parseTypeArguments(builder)) {
        reference.rollbackTo();
        return null;
      }
      element.done(JavaElementType.JAVA_CODE_REFERENCE);
      qualifier = element;
      // a dot continues the target's name where a name and another dot or type arguments follow it
      if (builder.getTokenType() != JavaTokenType.DOT || builder.lookAhead(1) != JavaTokenType.IDENTIFIER ||
          !QUALIFIER_FOLLOWERS.contains(builder.lookAhead(2))) {
        break;
      }
      builder.advanceLexer();
    }
    type.done(JavaElementType.TYPE);

    IElementType name = isConstructor ? JavaTokenType.NEW_KEYWORD : JavaTokenType.IDENTIFIER;
    if (builder.getTokenType() != JavaTokenType.DOT || builder.lookAhead(1) != name) {
      reference.rollbackTo();
      return null;
    }
    reference.done(AspectJElementType.INTER_TYPE_REFERENCE);
    builder.advanceLexer();
    builder.advanceLexer();
    return reference;
  }

  private static boolean parseTypeArguments(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    if (builder.getTokenType() == JavaTokenType.LT) {
      builder.advanceLexer();
      ReferenceParser references = AjParser.INSTANCE.getReferenceParser();
      do {
        if (references.parseType(builder, ReferenceParser.WILDCARD) == null) return false;
      }
      while (expect(builder, JavaTokenType.COMMA));
      if (!expect(builder, JavaTokenType.GT)) return false;
    }
    list.done(JavaElementType.REFERENCE_PARAMETER_LIST);
    return true;
  }

  private static boolean expect(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }
}
