// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;

public class IconButton {
  public IconButton(String tooltip, Icon regular, Icon hovered) {
  }
}
