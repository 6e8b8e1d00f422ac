/*
 * Tries each group once, in array order, each taking what it can from where the previous one
 * stopped. The composite reports success if any group took a modifier, and with no groups every
 * method returns false.
 */
package com.intellij.lang.javascript.parsing.modifiers;

import com.intellij.lang.PsiBuilder;

import java.util.function.Predicate;

/**
 * Modifiers in groups, taken in the groups' order, each group at most once.
 */
public class JSCompositeModifiersStructure extends JSModifiersStructure {
  protected final JSModifiersStructure[] myElements;

  public JSCompositeModifiersStructure(JSModifiersStructure... elements) {
    myElements = elements;
  }

  @Override
  public boolean isPossibleLookahead(PsiBuilder builder) {
    for (JSModifiersStructure element : myElements) {
      if (element.isPossibleLookahead(builder)) return true;
    }
    return false;
  }

  @Override
  public boolean parseOptimistically(PsiBuilder builder) {
    boolean result = false;
    for (JSModifiersStructure element : myElements) {
      // The non-short-circuiting |= lets every later group still take its modifier after an
      // earlier group has already succeeded.
      result |= element.parseOptimistically(builder);
    }
    return result;
  }

  @Override
  public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isMemberNameStart) {
    boolean result = false;
    for (JSModifiersStructure element : myElements) {
      result |= element.parse(builder, isMemberNameStart);
    }
    return result;
  }
}
