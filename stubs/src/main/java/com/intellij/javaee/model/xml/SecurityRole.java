// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A {@code security-role} of a descriptor. */
public interface SecurityRole extends JavaeeDomModelElement, DescriptionOwner, com.intellij.javaee.model.common.ejb.SecurityRole {
  GenericDomValue<String> getRoleName();
}
