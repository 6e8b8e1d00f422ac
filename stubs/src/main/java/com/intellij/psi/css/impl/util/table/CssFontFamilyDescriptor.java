// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssFontFamilyDescriptor {

  public static String[] getSystemFontFamilies() {
    return new String[0];
  }

  public CssFontFamilyDescriptor() {
  }

  public CssFontFamilyDescriptor(java.lang.String p0, Object p1) {
  }

  public static String[] getPopularFontFamilies(com.intellij.psi.PsiElement context, com.intellij.psi.css.CssTermList termList) {
    return new String[0];
  }
}
