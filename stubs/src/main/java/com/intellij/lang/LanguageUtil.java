// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class LanguageUtil {

  public static boolean isInTemplateLanguageFile(com.intellij.psi.PsiFile p0) {
    return false;
  }

  public static boolean isInTemplateLanguageFile(com.intellij.psi.xml.XmlFile p0) {
    return false;
  }

  public static boolean isInTemplateLanguageFile(com.intellij.psi.PsiElement p0) {
    return false;
  }
}
