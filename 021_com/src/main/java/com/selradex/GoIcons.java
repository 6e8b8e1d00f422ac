package com.selradex;

import javax.swing.Icon;

public class GoIcons {
  public static final Icon ICON = icons.GOIcons.GO;
}
