// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ScriptingLibraryIcons {
  public static final Icon CHECKED_ICON = new ImageIcon();
  public static final Icon UNCHECKED_ICON = new ImageIcon();
}
