package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The fixes offered with a linter's problem. */
public class JSLinterStandardFixes {
  private @NotNull List<? extends IntentionAction> myOtherFixes = List.of();

  public JSLinterStandardFixes setOtherFixes(@NotNull List<? extends IntentionAction> fixes) {
    myOtherFixes = fixes;
    return this;
  }
}
