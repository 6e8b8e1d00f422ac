// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface Logout extends DomElement {
  GenericAttributeValue<String> getLogoutUrl();
}
