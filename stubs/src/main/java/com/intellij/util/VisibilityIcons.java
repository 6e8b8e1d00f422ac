// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.psi.PsiModifierList;
import com.intellij.ui.RowIcon;

public final class VisibilityIcons {
  /** Puts the icon of the list's visibility into the row (the stand-in has no visibility icons). */
  public static void setVisibilityIcon(PsiModifierList modifierList, RowIcon baseIcon) {
  }
}
