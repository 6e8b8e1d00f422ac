// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.Icon;

public class IconUtil {
  public static Icon getAddIcon() {
    return com.intellij.icons.AllIcons.General.Add;
  }
}
