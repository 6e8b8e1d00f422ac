// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiModifierListOwner;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

public final class ElementPresentationUtil {
  /** The element's icon with its layers (the stand-in's has the base icon only). */
  public static RowIcon createLayeredIcon(Icon baseIcon, PsiModifierListOwner element, boolean isLocked) {
    return new RowIcon(baseIcon);
  }
}
