// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

/** A colour scheme with a parent it takes what it does not set from. */
public class EditorColorsSchemeImpl implements EditorColorsScheme {
  private EditorColorsScheme myParentScheme;
  private boolean mySaveNeeded;

  public EditorColorsSchemeImpl(EditorColorsScheme parentScheme) {
    myParentScheme = parentScheme;
  }

  public boolean isReadOnly() {
    return false;
  }

  public EditorColorsScheme getParentScheme() {
    return myParentScheme;
  }

  public void setParent(EditorColorsScheme newParent) {
    myParentScheme = newParent;
  }

  public void setSaveNeeded(boolean value) {
    mySaveNeeded = value;
  }

  public boolean isSaveNeeded() {
    return mySaveNeeded;
  }
}
