// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet() {
    this(new KeyStroke[0]);
  }

  public CustomShortcutSet(KeyStroke... keyStrokes) {
    myKeyStrokes = keyStrokes;
  }

  private Shortcut[] myShortcuts = new Shortcut[0];

  public CustomShortcutSet(Shortcut... shortcuts) {
    myKeyStrokes = new KeyStroke[0];
    myShortcuts = shortcuts;
  }

  /**
   * Sets made from key strokes give none here, unlike the platform.
   */
  public Shortcut[] getShortcuts() {
    return myShortcuts;
  }

  public KeyStroke[] getKeyStrokes() {
    return myKeyStrokes;
  }
}
