/*
 * Hands out one modification tracker shared by every caller; the element argument is not
 * consulted, so all packages see the same tracker.
 */
package com.selradex.psi;

import com.intellij.openapi.util.ModificationTracker;

public class GoPsiTreeChangeProcessor {
  private static final com.intellij.openapi.util.SimpleModificationTracker TRACKER = new com.intellij.openapi.util.SimpleModificationTracker();

  public static ModificationTracker packageModificationTracker(com.intellij.psi.PsiElement element) {
    return TRACKER;
  }
}
