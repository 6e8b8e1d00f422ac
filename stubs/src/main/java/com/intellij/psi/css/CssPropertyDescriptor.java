// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssMediaGroup;
import javax.swing.Icon;

import com.intellij.psi.PsiElement;

/**
 * getPropertyName, getInitialValue and toCanonicalName give "" whatever the input, and getValue
 * and getValueDescriptor give null. Nothing built on a descriptor here sees a property's value
 * grammar or defaults.
 */
public interface CssPropertyDescriptor extends com.intellij.psi.css.descriptor.CssElementDescriptor {

  default boolean isShorthandValue() {
    return false;
  }

  default String[] expand(com.intellij.psi.css.CssDeclaration p0) {
    return new String[0];
  }




  default com.intellij.psi.css.descriptor.value.CssValueDescriptor getValueDescriptor() {
    return null;
  }

  default Object[] getVariants(com.intellij.psi.PsiElement p0) {
    return new Object[0];
  }

  default com.intellij.psi.css.CssPropertyValue getReferencedPropertyValue(java.lang.String p0) {
    return null;
  }

  default String[] getRefNames() {
    return new String[0];
  }

  default CssMediaGroup[] getMediaGroups() {
    return new CssMediaGroup[0];
  }

  default boolean isInherited() {
    return false;
  }

  default String getAppliesToValue() {
    return "";
  }

  default String getInitialValue() {
    return "";
  }

  default String getPercentageValue() {
    return "";
  }

  default String getPropertyName() {
    return "";
  }

  default Icon getIcon() {
    return null;
  }

  default PsiElement[] getShorthandPsiValue(CssDeclaration decl, String nameText) {
    return new PsiElement[0];
  }

  default boolean is4ValueProperty() {
    return false;
  }

  default Object[] getAllVariants() {
    return new Object[0];
  }

  default boolean getInherited() {
    return false;
  }

  default String toCanonicalName(String id) {
    return "";
  }

  default CssPropertyValue getValue() {
    return null;
  }

  default PsiElement[] getDeclarations(PsiElement expression) {
    return new PsiElement[0];
  }

  default boolean allowsIntegerWithoutSuffix() {
    return false;
  }
}
