package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/** Rendering helpers shared by the interpreter and package lists. */
public final class NodeJsInterpreterRenderer {
  private NodeJsInterpreterRenderer() {
  }

  /** A list row as high as a combo box's: one pixel of space above and below. */
  public static void adjustBorderHeight(@NotNull JComponent component) {
    component.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
  }
}
