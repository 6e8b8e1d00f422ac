// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import java.util.Collection;

/**
 * getValue, getNameIdentifier and both text ranges give null, and descriptor lookups give empty
 * lists.
 */
public interface CssMediaFeature extends CssElement, com.intellij.psi.PsiNamedElement {

  default Collection<? extends CssMediaFeatureDescriptor> getDescriptors() {
    return new java.util.ArrayList<>();
  }

  default Collection<? extends CssMediaFeatureDescriptor> getDescriptors(PsiElement context) {
    return new java.util.ArrayList<>();
  }

  default TextRange getTrimmedValueTextRange() {
    return null;
  }

  default TextRange getValueTextRange() {
    return null;
  }

  default PsiElement getNameIdentifier() {
    return null;
  }

  default CssTermList getValue() {
    return null;
  }
}
