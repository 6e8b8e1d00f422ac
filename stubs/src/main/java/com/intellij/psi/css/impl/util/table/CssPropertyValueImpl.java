// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;

import com.intellij.psi.css.CssPropertyValue;
import java.util.List;

public class CssPropertyValueImpl extends CssTableValue implements com.intellij.psi.css.CssPropertyValue {

  public String getRefName() {
    return "";
  }

  public boolean isGroup() {
    return false;
  }

  public java.util.List<com.intellij.psi.css.CssPropertyValue> getChildren() {
    return new java.util.ArrayList<>();
  }

  public boolean isComplete() {
    return false;
  }

  public Object getValue() {
    return null;
  }

  public void accept(CssTableValueVisitor p0) {
  }

  public List<? extends CssPropertyValue> getDynamicVariants(com.intellij.psi.PsiElement p0) {
    return new java.util.ArrayList<>();
  }

  public void setComplete(boolean p0) {
  }

  /**
   * Ignores the child, so getChildren stays empty here, while the platform's value keeps each
   * added child and returns it from getChildren.
   */
  public void addChild(com.intellij.psi.css.CssPropertyValue p0) {
  }

  public void setMinCount(java.lang.Integer p0) {
  }

  public void setMaxCount(java.lang.Integer p0) {
  }

  public void setPrefix(java.lang.String p0) {
  }

  public void setHasImmutablePrefix(java.lang.Boolean p0) {
  }

  public void setValuesDelimiter(java.lang.String p0) {
  }

  /**
   * Ignored here, so getRefName always gives an empty string.
   */
  public void setRefName(java.lang.String p0) {
  }

  public boolean isValueBelongs(PsiElement valueElement) {
    return false;
  }

  public CssPropertyValueImpl() {
  }

  public CssPropertyValueImpl(CssTableValue.Type type) {
  }

  public CssPropertyValueImpl(Object value) {
  }

  public CssPropertyValueImpl(java.lang.String p0) {
  }

  public void setType(com.intellij.psi.css.impl.util.table.CssTableValue.Type p0) {
  }
}
