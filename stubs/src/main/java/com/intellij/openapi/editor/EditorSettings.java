// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class EditorSettings {
  private boolean lineNumbersShown = true;
  private boolean foldingOutlineShown = true;
  private boolean showIntentionBulb = true;
  private boolean rightMarginShown = true;

  public boolean isLineNumbersShown() {
    return lineNumbersShown;
  }

  public void setLineNumbersShown(boolean value) {
    lineNumbersShown = value;
  }

  public boolean isFoldingOutlineShown() {
    return foldingOutlineShown;
  }

  public void setFoldingOutlineShown(boolean value) {
    foldingOutlineShown = value;
  }

  public boolean isShowIntentionBulb() {
    return showIntentionBulb;
  }

  public void setShowIntentionBulb(boolean value) {
    showIntentionBulb = value;
  }

  public boolean isRightMarginShown() {
    return rightMarginShown;
  }

  public void setRightMarginShown(boolean value) {
    rightMarginShown = value;
  }
}
