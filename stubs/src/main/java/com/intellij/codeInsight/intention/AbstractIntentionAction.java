// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

public class AbstractIntentionAction implements IntentionAction {
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public String getText() {
    return "";
  }
}
