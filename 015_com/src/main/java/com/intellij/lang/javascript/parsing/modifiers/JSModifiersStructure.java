package com.intellij.lang.javascript.parsing.modifiers;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

/**
 * Which modifiers a member may have, and in which order.
 */
public abstract class JSModifiersStructure {
  /** Takes the modifiers that fit, without looking at what follows them. */
  public abstract boolean parseOptimistically(PsiBuilder builder);

  /** Takes the modifiers that fit and are followed by what the predicate accepts (else they are the member's name). */
  public abstract boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isMemberNameStart);

  /** Whether the current token could be one of these modifiers. */
  public abstract boolean isPossibleLookahead(PsiBuilder builder);

  /** Takes the modifier at the builder and notes on the builder what it says of the member. */
  protected static void advanceModifier(PsiBuilder builder) {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.MULT) builder.putUserData(FunctionParser.GENERATOR_CONTEXT, Boolean.TRUE);
    else if (tokenType == JSTokenTypes.ASYNC_KEYWORD) builder.putUserData(FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
    else if (tokenType == JSTokenTypes.GET_KEYWORD || tokenType == JSTokenTypes.SET_KEYWORD) {
      builder.putUserData(FunctionParser.HAD_GET_SET, Boolean.TRUE);
    }
    builder.advanceLexer();
  }

  /** Keeps what was taken since the marker where a member name follows, else goes back to it. */
  protected static boolean successOrRollback(PsiBuilder builder, Predicate<PsiBuilder> isMemberNameStart, JSModifiersStructure element,
                                             PsiBuilder.Marker marker, boolean result) {
    if (isMemberNameStart.test(builder)) {
      marker.drop();
      return true;
    }
    marker.rollbackTo();
    // the word taken back names the member (a field get or async): what it noted of the member goes with it
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.GET_KEYWORD || tokenType == JSTokenTypes.SET_KEYWORD) builder.putUserData(FunctionParser.HAD_GET_SET, null);
    else if (tokenType == JSTokenTypes.ASYNC_KEYWORD) builder.putUserData(FunctionParser.HAD_ASYNC_MODIFIER_KEY, null);
    return result;
  }
}
