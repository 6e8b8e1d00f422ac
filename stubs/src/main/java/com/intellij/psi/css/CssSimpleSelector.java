// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

/**
 * No tag ever matches, and getElementName and getSelectorSuffixes come back empty.
 */
public interface CssSimpleSelector extends CssElement {

  default String getPresentableText() {
    return "";
  }

  default com.intellij.psi.PsiElement getPrevSibling() {
    return null;
  }

  CssSimpleSelector[] EMPTY_ARRAY = new CssSimpleSelector[0];

  default CssSelectorSuffix[] getSelectorSuffixes() {
    return new CssSelectorSuffix[0];
  }

  default boolean isUniversalSelector() {
    return false;
  }

  default boolean isMatch(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.css.resolve.CssResolver p1) {
    return false;
  }

  default String getElementName() {
    return "";
  }
}
