// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui;

import java.awt.Graphics;

public class UISettings {
  /** Read from Kotlin as {@code UISettings.instance}. */
  public static final UISettings instance = new UISettings();
  /** The default font size. */
  public static final float defFontSize = 13f;
  private boolean openInPreviewTabIfPossible;
  private boolean showDirectoryForNonUniqueFilenames;

  public static UISettings getInstance() {
    return instance;
  }

  /** Tells the UI that the settings changed (the stand-in's UI has nothing to redraw). */
  public void fireUISettingsChanged() {
  }

  /** The settings' state (the stand-in keeps them here). */
  public UISettings getState() {
    return this;
  }

  /** Counts the settings' changes; the stand-in's do not change. */
  public long getModificationCount() {
    return 0;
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

  private boolean cycleScrolling = true;

  /** The settings as they are, without loading them (the stand-in's one instance). */
  public static UISettings getShadowInstance() {
    return instance;
  }

  public boolean getCycleScrolling() {
    return cycleScrolling;
  }
}
