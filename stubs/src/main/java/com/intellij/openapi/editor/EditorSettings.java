// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

/**
 * Each setting here is a plain field with a fixed starting value, while the platform falls back to
 * the user's global editor settings until a value is set.
 */
public class EditorSettings {
  private boolean lineNumbersShown = true;
  private boolean foldingOutlineShown = true;
  private boolean showIntentionBulb = true;
  private boolean rightMarginShown = true;
  private boolean useSoftWraps;
  private boolean wheelFontChangeEnabled;
  private boolean variableInplaceRenameEnabled = true;

  public boolean isVariableInplaceRenameEnabled() {
    return variableInplaceRenameEnabled;
  }

  public void setVariableInplaceRenameEnabled(boolean value) {
    variableInplaceRenameEnabled = value;
  }

  public void setUseSoftWraps(boolean value) {
    useSoftWraps = value;
  }

  public boolean isUseSoftWraps() {
    return useSoftWraps;
  }

  public void setWheelFontChangeEnabled(boolean value) {
    wheelFontChangeEnabled = value;
  }

  public boolean isWheelFontChangeEnabled() {
    return wheelFontChangeEnabled;
  }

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

  private boolean caretRowShown = true;

  public boolean isCaretRowShown() {
    return caretRowShown;
  }

  public void setCaretRowShown(boolean value) {
    caretRowShown = value;
  }

  private boolean lineMarkerAreaShown = true;
  private boolean indentGuidesShown = true;

  public boolean isLineMarkerAreaShown() {
    return lineMarkerAreaShown;
  }

  public void setLineMarkerAreaShown(boolean value) {
    lineMarkerAreaShown = value;
  }

  public boolean isIndentGuidesShown() {
    return indentGuidesShown;
  }

  public void setIndentGuidesShown(boolean value) {
    indentGuidesShown = value;
  }
}
