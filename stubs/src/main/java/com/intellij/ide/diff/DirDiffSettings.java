// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.diff;

/** What a folder diff shows and offers; the options of its caller kept by key, its extra toolbar actions. */
public class DirDiffSettings {
  public enum CompareMode {CONTENT, SIZE, TIMESTAMP, TEXT}

  public boolean showSize;
  public boolean showDate;
  public boolean showCompareModes;
  public boolean enableSyncActions;
  public final java.util.Map<String, Object> customSettings = new java.util.HashMap<>();
  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> myExtraActions = new java.util.ArrayList<>();

  public void addExtraAction(com.intellij.openapi.actionSystem.AnAction action) {
    myExtraActions.add(action);
  }
}
