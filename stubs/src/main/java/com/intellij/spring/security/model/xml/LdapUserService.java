// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.GenericAttributeValue;

public interface LdapUserService extends CommonSpringBean {
  GenericAttributeValue<UserDetailsClass> getUserDetailsClass();
}
