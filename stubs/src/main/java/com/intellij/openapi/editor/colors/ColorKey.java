// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public class ColorKey {
  private final String myName;
  private final java.awt.Color myDefaultColor;

  private ColorKey(String name) {
    this(name, null);
  }

  private ColorKey(String name, java.awt.Color defaultColor) {
    myName = name;
    myDefaultColor = defaultColor;
  }

  public java.awt.Color getDefaultColor() {
    return myDefaultColor;
  }

  /**
   * Each call makes a new key, unlike the IDE, which keeps one key per name.
   */
  public static ColorKey createColorKey(String name) {
    return new ColorKey(name);
  }

  public static ColorKey createColorKey(String name, java.awt.Color defaultColor) {
    return new ColorKey(name, defaultColor);
  }

  public String getExternalName() {
    return myName;
  }
}
