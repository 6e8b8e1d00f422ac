// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.references;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;

public class CreatePropertyFix implements LocalQuickFix {
  private final String myKey;

  public CreatePropertyFix(PsiElement element, String key, java.util.List<com.intellij.lang.properties.psi.PropertiesFile> propertiesFiles) {
    myKey = key;
  }

  public String getKey() {
    return myKey;
  }
}
