// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;

/** Checks before a change. */
public class CheckUtil {
  /** Throws where the element may not be changed; the stand-in's elements may all be. */
  public static void checkWritable(PsiElement element) {
  }
}
