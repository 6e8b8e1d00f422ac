// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.colors;

public class ColorAndFontOptions {
  private String mySelectedScheme;

  public void reset() {
  }

  public void selectScheme(String name) {
    mySelectedScheme = name;
  }

}
