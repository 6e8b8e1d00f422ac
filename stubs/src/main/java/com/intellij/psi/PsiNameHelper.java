// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Helpers of Java names. */
public class PsiNameHelper {
  /** The part of a qualified class name after its last dot (generic arguments dropped). */
  public static String getShortClassName(String referenceText) {
    int angle = referenceText.indexOf('<');
    String name = angle < 0 ? referenceText : referenceText.substring(0, angle);
    return name.substring(name.lastIndexOf('.') + 1);
  }

  public static PsiNameHelper getInstance(com.intellij.openapi.project.Project project) {
    return new PsiNameHelper();
  }

  /** Whether the text is a dotted sequence of identifiers. */
  public boolean isQualifiedName(String text) {
    if (text == null || text.isEmpty()) return false;
    for (String part : text.split("\\.", -1)) {
      if (!isIdentifier(part)) return false;
    }
    return true;
  }

  public boolean isIdentifier(String text, com.intellij.pom.java.LanguageLevel languageLevel) {
    return isIdentifier(text);
  }

  public boolean isIdentifier(String text) {
    return text != null && javax.lang.model.SourceVersion.isName(text) && text.indexOf('.') < 0;
  }
}
