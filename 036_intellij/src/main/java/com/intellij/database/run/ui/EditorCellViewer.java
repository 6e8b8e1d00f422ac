package com.intellij.database.run.ui;

import com.intellij.openapi.editor.Editor;

/** A cell's value shown in a text editor: soft wraps are the editor's, formatted mode where the value's text can be formatted. */
public class EditorCellViewer {
  private final Editor myEditor;
  private final boolean myFormattedModeSupported;
  private boolean myFormattedMode;

  public EditorCellViewer(Editor editor, boolean formattedModeSupported) {
    myEditor = editor;
    myFormattedModeSupported = formattedModeSupported;
  }

  public boolean isSoftWraps() {
    return myEditor.getSettings().isUseSoftWraps();
  }

  public void setSoftWraps(boolean softWraps) {
    myEditor.getSettings().setUseSoftWraps(softWraps);
  }

  public boolean isFormattedModeSupported() {
    return myFormattedModeSupported;
  }

  public boolean isFormattedMode() {
    return myFormattedModeSupported && myFormattedMode;
  }

  public void setFormattedMode(boolean formattedMode) {
    myFormattedMode = formattedMode;
  }
}
