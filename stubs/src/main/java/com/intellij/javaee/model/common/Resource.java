// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** An environment reference to a resource. */
public interface Resource extends JavaeeReference {
  /** The JNDI name the resource is looked up by. */
  default com.intellij.util.xml.GenericValue<String> getLookup() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.ResAuth> getAuthenticationType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isShareable() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<String> getDescription() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
