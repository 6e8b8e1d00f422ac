// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import java.util.Collection;

import com.intellij.psi.PsiElement;

/**
 * getName gives "" and getDescriptors an empty list, so no function finds a descriptor here.
 */
public interface CssFunction extends CssElement {

  default CssTermType getType() {
    return null;
  }

  default PsiElement getFunctionNameElement() {
    return null;
  }

  default String getName() {
    return "";
  }

  default Collection<? extends CssFunctionDescriptor> getDescriptors() {
    return new java.util.ArrayList<>();
  }

  default Collection<? extends CssFunctionDescriptor> getDescriptors(PsiElement context) {
    return new java.util.ArrayList<>();
  }

  default TextRange getTrimmedValueTextRange() {
    return null;
  }

  default TextRange getValueTextRange() {
    return null;
  }
}
