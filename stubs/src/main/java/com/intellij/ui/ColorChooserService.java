// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public abstract class ColorChooserService {

  /**
   * Always null here, as if the user cancelled; no dialog opens.
   */
  public java.awt.Color showDialog(java.awt.Component parent, String caption, java.awt.Color preselectedColor, boolean enableOpacity, java.util.List<com.intellij.ui.ColorPickerListener> listeners, boolean opacityInPercent) { return null; }

  public java.awt.Color showDialog(com.intellij.openapi.project.Project project, java.awt.Component parent, String caption, java.awt.Color preselectedColor, boolean enableOpacity, java.util.List<com.intellij.ui.ColorPickerListener> listeners, boolean opacityInPercent) { return null; }
}
