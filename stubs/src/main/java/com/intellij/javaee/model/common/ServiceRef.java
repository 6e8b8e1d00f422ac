// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** An environment reference to a web service. */
public interface ServiceRef extends JavaeeReference {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getValue() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<String> getWsdlLocation() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
