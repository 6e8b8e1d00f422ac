// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.references.CreatePropertyFix;
import com.intellij.psi.PsiElement;

import java.util.List;

public class PropertiesQuickFixFactory {
  /**
   * A new factory each call, unlike the platform's single service.
   */
  public static PropertiesQuickFixFactory getInstance() {
    return new PropertiesQuickFixFactory();
  }

  public LocalQuickFix createCreatePropertyFix(PsiElement element, String key, List<PropertiesFile> propertiesFiles) {
    return new CreatePropertyFix(element, key, propertiesFiles);
  }
}
