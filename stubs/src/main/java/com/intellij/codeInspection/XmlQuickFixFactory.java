// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public class XmlQuickFixFactory {
  public static XmlQuickFixFactory getInstance() {
    return new XmlQuickFixFactory();
  }

  /** The fix that declares the namespace of the prefix; the stand-in offers none. */
  public LocalQuickFix createNSDeclarationIntentionFix(PsiElement element, String namespacePrefix, com.intellij.psi.xml.XmlToken token) {
    return null;
  }
}
