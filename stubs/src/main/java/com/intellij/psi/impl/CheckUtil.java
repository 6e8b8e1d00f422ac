// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;

/** Checks before a change. */
public class CheckUtil {
  /** Throws where the element may not be changed; the stand-in's elements may all be. */
  public static void checkWritable(PsiElement element) {
  }

  /** Throws where the file may not be deleted: it is read-only. */
  public static void checkDelete(com.intellij.openapi.vfs.VirtualFile file) throws com.intellij.util.IncorrectOperationException {
    if (!file.isWritable()) throw new com.intellij.util.IncorrectOperationException("Cannot delete read-only file " + file.getPresentableUrl());
  }
}
