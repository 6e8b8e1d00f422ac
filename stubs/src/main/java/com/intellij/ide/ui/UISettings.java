// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui;

import java.awt.Graphics;

public class UISettings {
  /** Read from Kotlin as {@code UISettings.instance}. */
  public static final UISettings instance = new UISettings();
  private boolean openInPreviewTabIfPossible;
  private boolean showDirectoryForNonUniqueFilenames;

  public static UISettings getInstance() {
    return instance;
  }

  public boolean getShowDirectoryForNonUniqueFilenames() {
    return showDirectoryForNonUniqueFilenames;
  }

  public void setShowDirectoryForNonUniqueFilenames(boolean value) {
    showDirectoryForNonUniqueFilenames = value;
  }

  public boolean getOpenInPreviewTabIfPossible() {
    return openInPreviewTabIfPossible;
  }

  public static void setupAntialiasing(Graphics g) {
  }
}
