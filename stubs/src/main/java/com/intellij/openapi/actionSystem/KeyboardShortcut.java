// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class KeyboardShortcut extends Shortcut {
  private final KeyStroke myFirstKeyStroke;
  private final KeyStroke mySecondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    myFirstKeyStroke = firstKeyStroke;
    mySecondKeyStroke = secondKeyStroke;
  }

  public KeyStroke getFirstKeyStroke() {
    return myFirstKeyStroke;
  }

  public KeyStroke getSecondKeyStroke() {
    return mySecondKeyStroke;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof KeyboardShortcut other && java.util.Objects.equals(myFirstKeyStroke, other.myFirstKeyStroke)
           && java.util.Objects.equals(mySecondKeyStroke, other.mySecondKeyStroke);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(myFirstKeyStroke, mySecondKeyStroke);
  }

  /** The shortcut of a key stroke written as text ("control shift A"). */
  public static KeyboardShortcut fromString(String text) {
    KeyStroke stroke = KeyStroke.getKeyStroke(text);
    // Text that cannot be parsed gives null here; the platform asserts that a key stroke was
    // parsed.
    return stroke == null ? null : new KeyboardShortcut(stroke, null);
  }
}
