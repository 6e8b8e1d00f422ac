// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public class CssPropertyValue {

  public boolean isCompleted(com.intellij.psi.css.impl.util.table.CssCompletionContext p0) {
    return false;
  }

  public boolean isValueBelongs(com.intellij.psi.PsiElement p0) {
    return false;
  }

  public void accept(Object p0) {
  }

  public Object[] getVariants(com.intellij.psi.css.impl.util.table.CssCompletionContext p0, com.intellij.psi.PsiElement p1) {
    return new Object[0];
  }

  public String getValue() {
    return "";
  }

  public String getValuesDelimiter() {
    return "";
  }
}
