// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;

public interface FileViewProvider {

  default com.intellij.lang.Language getBaseLanguage() {
    return null;
  }

  default java.util.List<Language> getLanguages() {
    return new java.util.ArrayList<>();
  }


  default com.intellij.psi.PsiFile getPsi(com.intellij.lang.Language target) {
    return null;
  }
}
