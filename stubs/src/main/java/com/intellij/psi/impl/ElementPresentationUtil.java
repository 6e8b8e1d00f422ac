// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiModifierListOwner;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

public final class ElementPresentationUtil {
  /** The flags of the element's layers (the stand-in draws none). */
  public static int getFlags(PsiModifierListOwner element, boolean isLocked) {
    return 0;
  }

  /** The icon with the element's visibility beside it (the stand-in has no visibility icons). */
  public static Icon addVisibilityIcon(PsiModifierListOwner element, int flags, com.intellij.ui.icons.RowIcon baseIcon) {
    return baseIcon;
  }

  /** The element's icon with its layers (the stand-in's has the base icon only). */
  public static RowIcon createLayeredIcon(Icon baseIcon, PsiModifierListOwner element, boolean isLocked) {
    return new RowIcon(baseIcon);
  }
}
