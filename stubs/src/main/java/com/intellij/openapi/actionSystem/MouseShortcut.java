// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** A mouse button with its modifiers and click count. */
public class MouseShortcut extends Shortcut {
  private final int button;
  private final int modifiers;
  private final int clickCount;

  public MouseShortcut(int button, int modifiers, int clickCount) {
    this.button = button;
    this.modifiers = modifiers;
    this.clickCount = clickCount;
  }

  public int getButton() {
    return button;
  }

  public int getModifiers() {
    return modifiers;
  }

  public int getClickCount() {
    return clickCount;
  }
}
