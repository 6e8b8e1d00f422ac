// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.browse;

public class CssColorGutterTooltipBuilder {

  public void startColorPreviewCode() {
  }

  public void appendOneColoredProperty(java.lang.String p0, java.awt.Color p1) {
  }

  public CssColorGutterTooltipBuilder finishColorPreviewCode() {
    return null;
  }

  public String build() {
    return "";
  }
}
