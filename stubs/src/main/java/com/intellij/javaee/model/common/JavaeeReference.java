// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** A reference of the environment: to an EJB, a resource, a service. */
public interface JavaeeReference extends JavaeeModelElement {
  JavaeeReference[] EMPTY_ARRAY = new JavaeeReference[0];

  /** The fields and setters that the reference is injected into. */
  @SuppressWarnings("unchecked")
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiMember>[] getTargetMembers() {
    return new com.intellij.util.xml.GenericValue[0];
  }
  default com.intellij.util.xml.GenericValue<String> getName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<String> getMappedName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
