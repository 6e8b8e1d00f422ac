/*
 * Holds a completion variant's element, name, priority, match type and type substitutor, which
 * never change after construction. withNewPriority copies every value except the priority into a
 * new instance and leaves the original as it was. toLookupElement passes the stored values and the
 * partial flag to JSLookupUtilImpl.createPrioritizedLookupItem. compareTo orders variants by
 * priority alone, through JSLookupElementInfo.comparePriority.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A completion variant's data: its element, name, priority and how well it matched; its item is made by {@link JSLookupUtilImpl}. */
public class JSLookupElementInfoImpl implements JSLookupElementInfo {
  private final @Nullable PsiElement myElement;
  private final @NotNull String myName;
  private final @NotNull JSLookupPriority myPriority;
  /**
   * Null when no match type is known, in which case isPartial is false.
   */
  private final @Nullable BaseJSSymbolProcessor.MatchType myMatchType;
  private final @Nullable JSTypeSubstitutor mySubstitutor;

  public JSLookupElementInfoImpl(@Nullable PsiElement element, @NotNull String name, @NotNull JSLookupPriority priority,
                                 @Nullable BaseJSSymbolProcessor.MatchType matchType, @Nullable JSTypeSubstitutor substitutor) {
    myElement = element;
    myName = name;
    myPriority = priority;
    myMatchType = matchType;
    mySubstitutor = substitutor;
  }

  @Override
  public @Nullable PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull JSLookupPriority getPriority() {
    return myPriority;
  }

  @Override
  public @NotNull JSLookupElementInfo withNewPriority(@NotNull JSLookupPriority newPriority) {
    return new JSLookupElementInfoImpl(myElement, myName, newPriority, myMatchType, mySubstitutor);
  }

  @Override
  public boolean isPartial() {
    return myMatchType == BaseJSSymbolProcessor.MatchType.PARTIAL;
  }

  @Override
  public @Nullable LookupElement toLookupElement() {
    return JSLookupUtilImpl.createPrioritizedLookupItem(myElement, myName, myPriority, isPartial(), mySubstitutor);
  }

  @Override
  public int compareTo(@Nullable PsiElement element, @NotNull JSLookupPriority priority, @Nullable BaseJSSymbolProcessor.MatchType matchType,
                       @Nullable PsiElement context) {
    // The other variant's element, match type and context are not used; only the two priorities
    // decide the order.
    return JSLookupElementInfo.comparePriority(myPriority, priority);
  }

  @Override
  public @NotNull FunctionType getFunctionType() {
    // Worked out from the element on every call rather than stored.
    return JSLookupElementInfo.calcFunctionType(myElement);
  }
}
