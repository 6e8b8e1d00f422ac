// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

/** Binds a line marker to an action, whose shortcut then navigates from it too; the stand-in keeps the marker as it is. */
public class NavigateAction {
  public static <T extends com.intellij.psi.PsiElement> LineMarkerInfo<T> setNavigateAction(LineMarkerInfo<T> info, String text, String actionId) {
    return info;
  }
}
