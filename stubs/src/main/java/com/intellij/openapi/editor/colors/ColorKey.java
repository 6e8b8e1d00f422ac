// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public class ColorKey {
  private final String myName;

  private ColorKey(String name) {
    myName = name;
  }

  public static ColorKey createColorKey(String name) {
    return new ColorKey(name);
  }

  public static ColorKey createColorKey(String name, java.awt.Color defaultColor) {
    return new ColorKey(name);
  }

  public String getExternalName() {
    return myName;
  }
}
