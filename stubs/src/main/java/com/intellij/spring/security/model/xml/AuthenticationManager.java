// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.Collection;
import java.util.List;

/** The authentication-manager element: a bean holding the authentication providers, named by its alias. */
public interface AuthenticationManager extends DomSpringBean {
  List<? extends DomSpringBean> getAuthenticationProviders();

  GenericAttributeValue<String> getAlias();

  /** The beans that the element holds. */
  Collection<DomSpringBean> getChildren();
}
