// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A security role of an EJB module. */
public interface SecurityRole extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getRoleName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
