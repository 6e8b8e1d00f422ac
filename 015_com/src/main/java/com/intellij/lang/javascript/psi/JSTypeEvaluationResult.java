/*
 * Gathers type evaluation result elements in insertion order and replays them into a type
 * processor when asked. Callers add elements one by one, then either apply them all to a processor
 * or read them back as a list, and the deprecated getType combines the two into a single type.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.resolve.JSSimpleTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypeEvaluationResult {
  /**
   * Stays null until the first element is added, and all readers treat null as having no results;
   * as a set, an element equal to one already held is not added twice.
   */
  private @Nullable Collection<JSEvaluationResultElement> myResults;

  public void applyToProcessor(@NotNull JSTypeProcessor processor) {
    if (myResults == null) return;
    for(final JSEvaluationResultElement result: myResults) {
      // Each element is applied with its own evaluation context, so elements from different
      // contexts can be mixed in one result.
      result.applyWithContext(processor, result.getEvaluateContext());
    }
  }

  public void addResultElement(@NotNull JSEvaluationResultElement element) {
    if (myResults == null) myResults = new LinkedHashSet<>();
    myResults.add(element);
  }

  public @NotNull List<JSEvaluationResultElement> getResults() {
    // Returns a new list built from the set, so a caller changing it leaves the stored results
    // untouched.
    return myResults != null ? new SmartList<>(myResults) : Collections.emptyList();
  }

  @Deprecated
  @kotlin.Deprecated(message = "Use applyToProcessor instead")
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  @Nullable
  public JSType getType() {
    // Builds a fresh simple processor, feeds it every stored element and returns whatever single
    // type it ends up with, or null.
    JSSimpleTypeProcessor processor = new JSSimpleTypeProcessor();
    applyToProcessor(processor);
    return processor.getType();
  }

  @Override
  public String toString() {
    return "JSTypeEvaluationResult[" + StringUtil.join(getResults(), "; ") + "]";
  }
}
