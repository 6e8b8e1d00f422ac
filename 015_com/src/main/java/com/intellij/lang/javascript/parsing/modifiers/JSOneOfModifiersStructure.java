/*
 * Takes at most one modifier, whichever listed token stands at the builder, since lookahead is
 * plain membership of the current token in the list.
 */
package com.intellij.lang.javascript.parsing.modifiers;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * One of several modifiers.
 */
public class JSOneOfModifiersStructure extends JSModifiersStructure {
  private final List<IElementType> myTokens;

  public JSOneOfModifiersStructure(IElementType... tokens) {
    this(true, tokens);
  }

  public JSOneOfModifiersStructure(boolean checkLookahead, IElementType[] tokens) {
    myTokens = Arrays.asList(tokens);
  }

  @Override
  public boolean isPossibleLookahead(PsiBuilder builder) {
    return myTokens.contains(builder.getTokenType());
  }

  @Override
  public boolean parseOptimistically(PsiBuilder builder) {
    if (!isPossibleLookahead(builder)) return false;
    // Nothing checks what follows, so a listed word is always consumed here even if it names the
    // member.
    advanceModifier(builder);
    return true;
  }

  @Override
  public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isMemberNameStart) {
    if (!isPossibleLookahead(builder)) return false;
    PsiBuilder.Marker marker = builder.mark();
    advanceModifier(builder);
    // Passing false makes a rejected follow-up report "not taken". For example, async followed by
    // something the predicate refuses is rolled back, and its note is cleared.
    return successOrRollback(builder, isMemberNameStart, this, marker, false);
  }
}
