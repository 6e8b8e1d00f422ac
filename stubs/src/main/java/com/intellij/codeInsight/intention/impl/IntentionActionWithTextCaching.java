// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention.impl;

public class IntentionActionWithTextCaching {
  private final com.intellij.codeInsight.intention.IntentionAction action;

  public IntentionActionWithTextCaching(com.intellij.codeInsight.intention.IntentionAction action) {
    this.action = action;
  }

  public com.intellij.codeInsight.intention.IntentionAction getAction() {
    return action;
  }

  /**
   * Always empty here; the platform lists the submenu actions.
   */
  public java.util.List<com.intellij.codeInsight.intention.IntentionAction> getOptionActions() {
    return java.util.List.of();
  }
}
