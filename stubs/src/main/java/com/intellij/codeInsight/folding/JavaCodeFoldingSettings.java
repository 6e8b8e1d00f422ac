// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.folding;

public class JavaCodeFoldingSettings {
  private static final JavaCodeFoldingSettings INSTANCE = new JavaCodeFoldingSettings();
  private boolean myCollapseI18nMessages = true;

  public static JavaCodeFoldingSettings getInstance() {
    return INSTANCE;
  }

  public boolean isCollapseI18nMessages() {
    return myCollapseI18nMessages;
  }

  public void setCollapseI18nMessages(boolean value) {
    myCollapseI18nMessages = value;
  }
}
