// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.Icon;

public class IconUtil {
  /** The icon at the given size; the stand-in's icons are blank, so a blank (square) icon of that width. */
  public static Icon toSize(Icon icon, int width, int height) {
    return com.intellij.util.ui.EmptyIcon.create(width);
  }

  /** The icon in grey; the stand-in's icons are blank, so it is the icon itself. */
  public static Icon desaturate(Icon icon) {
    return icon;
  }

  public static Icon getRemoveIcon() {
    return new javax.swing.ImageIcon();
  }

  public static Icon getMoveUpIcon() {
    return com.intellij.icons.AllIcons.Actions.MoveUp;
  }

  public static Icon getMoveDownIcon() {
    return com.intellij.icons.AllIcons.Actions.MoveDown;
  }

  public static Icon getAddIcon() {
    return com.intellij.icons.AllIcons.General.Add;
  }

  public static javax.swing.Icon getEditIcon() {
    return new javax.swing.ImageIcon();
  }

  /** The file's icon (its file type's); the stand-in's icons are empty. */
  public static Icon getIcon(com.intellij.openapi.vfs.VirtualFile file, int flags, com.intellij.openapi.project.Project project) {
    return new javax.swing.ImageIcon();
  }
}
