// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;

import com.intellij.psi.PsiElement;

/**
 * getName gives "", and isMatch rejects every tag.
 */
public interface CssSelectorSuffix extends CssElement {

  default com.intellij.psi.css.CssSelectorSuffixType getType() {
    return null;
  }

  default String getName() {
    return "";
  }

  default PsiElement setName(java.lang.String p0) {
    return null;
  }

  default boolean isMatch(XmlTag tag, CssResolver resolver) {
    return false;
  }

  default CssRuleset getRuleset() {
    return null;
  }
}
