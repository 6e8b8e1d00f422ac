// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.psi.NavigatablePsiElement;

/** Opens a list of targets to go to; the stand-in host shows no popup, so one target is gone to at once. */
public class PsiElementListNavigator {
  public static void openTargets(java.awt.event.MouseEvent e, NavigatablePsiElement[] targets, String title, String findUsagesTitle,
                                 javax.swing.ListCellRenderer<?> renderer) {
    openTargets(targets);
  }

  public static void openTargets(java.awt.event.MouseEvent e, NavigatablePsiElement[] targets, String title, String findUsagesTitle,
                                 javax.swing.ListCellRenderer<?> renderer, com.intellij.codeInsight.navigation.BackgroundUpdaterTask updater) {
    openTargets(targets);
  }

  public static void openTargets(com.intellij.openapi.editor.Editor editor, NavigatablePsiElement[] targets, String title, String findUsagesTitle,
                                 javax.swing.ListCellRenderer<?> renderer, com.intellij.codeInsight.navigation.BackgroundUpdaterTask updater) {
    openTargets(targets);
  }

  /** One target is gone to at once (no popup, null); for several the stand-in host has no chooser popup either. */
  public static com.intellij.openapi.ui.popup.JBPopup navigateOrCreatePopup(NavigatablePsiElement[] targets, String title, String findUsagesTitle,
                                                                           javax.swing.ListCellRenderer<?> renderer,
                                                                           com.intellij.codeInsight.navigation.BackgroundUpdaterTask updater) {
    openTargets(targets);
    return null;
  }

  private static void openTargets(NavigatablePsiElement[] targets) {
    if (targets.length == 1 && targets[0].canNavigate()) targets[0].navigate(true);
  }
}
