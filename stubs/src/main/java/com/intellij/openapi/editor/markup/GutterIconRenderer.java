// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.AnAction;
import javax.swing.Icon;

public class GutterIconRenderer {

  public AnAction getClickAction() {
    return null;
  }

  public String getTooltipText() {
    return "";
  }

  public Icon getIcon() {
    return null;
  }

  public Alignment getAlignment() {
    return Alignment.CENTER;
  }

  public enum Alignment { LEFT, RIGHT, CENTER }
}
