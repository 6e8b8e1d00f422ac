// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

/**
 * Each create method returns null rather than parsing the given text into an element.
 */
public class CssElementFactory {

  public static CssElementFactory getInstance(com.intellij.openapi.project.Project p0) {
    return new CssElementFactory();
  }

  public CssDeclaration createProperty(java.lang.String p0, java.lang.String p1, com.intellij.lang.Language p2) {
    return null;
  }

  public CssTermList createPropertyValue(java.lang.String p0, com.intellij.lang.Language p1) {
    return null;
  }

  public com.intellij.psi.css.CssRuleset createRuleset(java.lang.String p0, com.intellij.psi.css.CssDeclaration[] p1, com.intellij.lang.Language p2) {
    return null;
  }

  public CssString createString(char p0, java.lang.String p1, com.intellij.lang.Language p2) {
    return null;
  }

  public com.intellij.psi.css.CssStylesheet createStylesheet(java.lang.String p0, com.intellij.lang.css.CSSLanguage p1) {
    return null;
  }
}
