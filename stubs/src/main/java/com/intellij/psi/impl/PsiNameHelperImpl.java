// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import javax.lang.model.SourceVersion;

public class PsiNameHelperImpl {
  public static PsiNameHelperImpl getInstance() {
    return new PsiNameHelperImpl();
  }

  /** Hands on to the JDK's own check of dotted Java names. */
  public boolean isQualifiedName(String text) {
    return text != null && SourceVersion.isName(text);
  }
}
