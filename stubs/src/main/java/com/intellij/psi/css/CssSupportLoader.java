// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

/** Which files hold CSS: the stand-in host knows no language that embeds it. */
public final class CssSupportLoader {
  private CssSupportLoader() {
  }

  public static boolean isInFileThatSupportsEmbeddedCss(PsiElement element) {
    return false;
  }
}
