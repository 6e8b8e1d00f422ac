/*
 * Collects the fixes offered with a linter problem, an optional settings action and any other
 * fixes. They are set with chained setters and read back as one list.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The fixes offered with a linter's problem. */
public class JSLinterStandardFixes {
  /**
   * Starts as an empty list, so getAll works before any setter is called.
   */
  private @NotNull List<? extends IntentionAction> myOtherFixes = List.of();
  private @Nullable IntentionAction myEditSettingsAction;

  public JSLinterStandardFixes setOtherFixes(@NotNull List<? extends IntentionAction> fixes) {
    // Keeps the given list itself rather than copying it, and returns this so that calls can be
    // chained.
    myOtherFixes = fixes;
    return this;
  }

  public JSLinterStandardFixes setEditSettingsAction(@Nullable IntentionAction action) {
    myEditSettingsAction = action;
    return this;
  }

  /** The settings action first, then the others. */
  public @NotNull List<IntentionAction> getAll() {
    // Builds a new list on each call, so callers can change the result without touching this
    // object.
    List<IntentionAction> all = new ArrayList<>();
    if (myEditSettingsAction != null) all.add(myEditSettingsAction);
    all.addAll(myOtherFixes);
    return all;
  }
}
