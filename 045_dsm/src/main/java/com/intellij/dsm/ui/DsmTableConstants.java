package com.intellij.dsm.ui;

import java.awt.Color;

/**
 * The matrix colors.
 */
final class DsmTableConstants {
  static final Color COLOR_GRID_COLOR = new Color(0xC0C0C0);
  static final Color COLOR_CELL_FONT = Color.BLACK;
  static final Color COLOR_DEP = new Color(0x9090A0);
  static final Color COLOR_CYCLE = new Color(0xE05050);
  /** Marks a node that the selection uses. */
  static final Color COLOR_BCK_DEP = new Color(0x70B070);
  /** Marks a node that uses the selection. */
  static final Color COLOR_FWD_DEP = new Color(0xE0A040);
  static final Color COLOR_CLASS_ROW = new Color(0xF4F4F4);
  static final Color COLOR_PACKAGE_ROW = new Color(0xE4E4EC);
  static final Color COLOR_SELECTION = new Color(0x2675BF, false);
  static final Color COLOR_SELECTION_FILL = new Color(0x38, 0x75, 0xD7, 0x30);

  private DsmTableConstants() {
  }
}
