// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiType {
  public String getCanonicalText() {
    return "";
  }

  public String getPresentableText() {
    return "";
  }

  public boolean equalsToText(String text) {
    return text.equals(getCanonicalText());
  }
}
