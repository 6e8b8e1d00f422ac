package com.intellij.lang.javascript.buildTools.base;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A field put in a row of fields with browse buttons, with an empty place where theirs is, so that all line up. */
public final class ComponentWithEmptyBrowseButton {
  private ComponentWithEmptyBrowseButton() {
  }

  public static @NotNull JComponent wrap(@NotNull JComponent component) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(component, BorderLayout.CENTER);
    panel.add(javax.swing.Box.createHorizontalStrut(28), BorderLayout.EAST);
    return panel;
  }
}
