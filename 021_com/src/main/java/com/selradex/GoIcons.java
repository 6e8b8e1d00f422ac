/*
 * Exposes three shared icons as constants; INTERFACE is loaded once, at class initialization, from
 * icons/interface.svg through this class's loader.
 */
package com.selradex;

import javax.swing.Icon;

public class GoIcons {
  public static final Icon ICON = icons.GOIcons.GO;
  public static final Icon DEP = icons.GOIcons.Dep;
  public static final Icon INTERFACE = com.intellij.ui.IconManager.getInstance().loadRasterizedIcon("icons/interface.svg", GoIcons.class.getClassLoader(), 0, 0);
}
