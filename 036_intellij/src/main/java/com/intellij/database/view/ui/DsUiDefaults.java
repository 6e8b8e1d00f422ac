package com.intellij.database.view.ui;

import com.intellij.util.ui.JBUI;

import javax.swing.border.Border;

/** The looks the data source dialog's panels share. */
public final class DsUiDefaults {
  private DsUiDefaults() {
  }

  /** The space around a panel's content. */
  public static final Border DEFAULT_PANEL_BORDER = JBUI.Borders.empty(4, 8, 4, 8);
}
