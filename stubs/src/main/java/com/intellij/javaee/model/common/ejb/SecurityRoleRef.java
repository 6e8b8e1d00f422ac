// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A role name a bean uses, linked to a security role. */
public interface SecurityRoleRef extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getRoleName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<String> getRoleLink() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
