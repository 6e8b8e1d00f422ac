// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout.impl;

import com.intellij.openapi.actionSystem.DataKey;

/** A run tab's contents as laid out on the screen. */
public class RunnerContentUi {
  public static final DataKey<RunnerContentUi> KEY = DataKey.create("DebuggerContentUI");

  /** Keeps the tabs' layout for the next time; the stand-in host lays out nothing. */
  public void saveUiState() {
  }
}
