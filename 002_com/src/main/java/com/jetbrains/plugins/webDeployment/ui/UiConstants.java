package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ui.JBColor;

import java.awt.Color;

/** Colours of the deployment's lists. */
public final class UiConstants {
  /** The background of a server (or group) that has path mappings in the project. */
  public static final Color MAPPED_BACKGROUND = new JBColor(new Color(0xEAF3FF), new Color(0x2F3B4A));

  private UiConstants() {
  }
}
